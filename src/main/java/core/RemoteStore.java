package core;

import com.google.android.gms.tasks.TaskCompletionSource;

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
        while ((batch = syncEngine.localStore.batches.pollFirstEntry()) != null) {
            TaskCompletionSource<Void> source = syncEngine.mutationCallbacks.get(syncEngine.currentUser).remove(batch.getKey());
            try {
                server.commit(batch.getValue());
                source.setResult(null);
            } catch (StoreException e) {
                source.setException(e);
            }
        }
    }
}
