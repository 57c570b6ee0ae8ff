/*
 * In-memory store shared by the write, bundle and query code. It holds documents by key, pending
 * write batches, named queries and saved bundle headers, along with a persistence object and
 * target bookkeeping.
 */
package local;

import java.util.*;

import bundle.*;
import core.TargetIdCounter;
import model.DocKey;
import mutation.DocWrite;

public final class LocalCache {

    public final Persistence persistence = new Persistence();
    public final TargetIdCounter targetIdCounter = new TargetIdCounter();
    public final TargetCache targetCache = new TargetCache();
    public final Map<DocKey, Map<String, Object>> documents = new HashMap<>();
    /**
     * Sorted by batch id, so RemoteStore can drain the oldest batch first.
     */
    public final TreeMap<Integer, List<DocWrite>> batches = new TreeMap<>();
    /**
     * Incremented by LocalWriteTask after each use.
     */
    public int nextBatchId = 1;
    public final Map<String, SavedQuery> namedQueries = new HashMap<>();
    public final Map<String, BundleHeader> bundles = new HashMap<>();

    public boolean hasNewerBundle(BundleHeader header) {
        BundleHeader saved = bundles.get(header.id);
        // True when a header with the same id is saved with a createTime equal to or later than
        // the incoming one. Example: saved at second 100 and incoming at 100 gives true, incoming
        // at 101 gives false, and an unknown id gives false.
        return saved != null && !saved.createTime.isBefore(header.createTime);
    }
}
