/*
 * Sends queued local write batches to the server one at a time and reports each outcome to the
 * SyncCoordinator.
 */
package core;

import java.util.*;

import mutation.DocWrite;
import server.DatabaseServer;
import store.StoreException;

public final class RemoteStore {

    public final SyncCoordinator syncEngine;
    public final DatabaseServer server;

    public RemoteStore(SyncCoordinator syncEngine, DatabaseServer server) {
        this.syncEngine = syncEngine;
        this.server = server;
    }

    public void fillWritePipeline() {
        Map.Entry<Integer, List<DocWrite>> batch;
        // pollFirstEntry removes the lowest batch id before its commit. Batches therefore go out
        // in write order, and each is taken once whatever the outcome.
        while ((batch = syncEngine.localStore.batches.pollFirstEntry()) != null) {
            try {
                server.commit(batch.getValue());
                // Reached only after commit returns. A StoreException instead reports the error
                // for the same id, and the loop then moves on to the next batch.
                syncEngine.handleWriteResult(batch.getKey(), null);
            } catch (StoreException e) {
                syncEngine.handleWriteResult(batch.getKey(), e);
            }
        }
    }
}
