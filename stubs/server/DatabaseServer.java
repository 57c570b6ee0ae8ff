// Stand-in: the database server, in memory.
package server;

import java.util.*;

import model.DocKey;
import mutation.DocWrite;
import store.*;

public final class DatabaseServer {

    public final Map<DocKey, Map<String, Object>> documents = new HashMap<>();

    public synchronized void commit(List<DocWrite> batch) throws StoreException {
        Map<DocKey, Map<String, Object>> next = new HashMap<>(documents);
        for (DocWrite write : batch) {
            if (!write.condition.isValidFor(next.get(write.key))) {
                throw new StoreException("No document to update: " + write.key.path, ErrorCode.NOT_FOUND, null);
            }
            next.put(write.key, write.applyTo(next.get(write.key)));
        }
        documents.putAll(next);
    }
}
