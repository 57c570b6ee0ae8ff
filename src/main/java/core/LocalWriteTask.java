/*
 * Applies one batch of writes to the LocalCache and reports the batch id together with the
 * resulting state of the requested documents. As a Supplier it fits
 * Persistence.runTransactionWithResult.
 */
package core;

import java.util.*;
import java.util.function.Supplier;

import base.TimePoint;
import local.*;
import model.DocKey;
import mutation.DocWrite;

public final class LocalWriteTask implements Supplier<LocalWriteOutcome> {

    public final LocalCache localStore;
    public final Set<DocKey> keys;
    public final List<DocWrite> mutations;
    public final TimePoint localWriteTime;

    public LocalWriteTask(LocalCache localStore, Set<DocKey> keys, List<DocWrite> mutations, TimePoint localWriteTime) {
        this.localStore = localStore;
        this.keys = keys;
        this.mutations = mutations;
        this.localWriteTime = localWriteTime;
    }

    @Override
    public LocalWriteOutcome get() {
        // Ids start at 1 and rise by one per batch, so the batches TreeMap stays in write order
        // for RemoteStore to drain.
        int batchId = localStore.nextBatchId++;
        localStore.batches.put(batchId, mutations);
        // Writes apply in list order, each to the result of the one before, so two writes to one
        // key compose.
        for (DocWrite write : mutations) {
            localStore.documents.put(write.key, write.applyTo(localStore.documents.get(write.key)));
        }
        Map<DocKey, Map<String, Object>> changes = new HashMap<>();
        // Every requested key is reported, with a null value for a document that is absent or was
        // deleted.
        for (DocKey key : keys) {
            changes.put(key, localStore.documents.get(key));
        }
        return new LocalWriteOutcome(batchId, changes);
    }
}
