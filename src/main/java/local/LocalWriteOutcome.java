/*
 * Result of a local write: the batch id it was filed under, and each requested document's new
 * state, with null for a document that doesn't exist.
 */
package local;

import java.util.Map;

import model.DocKey;

public final class LocalWriteOutcome {

    public final int batchId;
    public final Map<DocKey, Map<String, Object>> changes;

    public LocalWriteOutcome(int batchId, Map<DocKey, Map<String, Object>> changes) {
        this.batchId = batchId;
        this.changes = changes;
    }
}
