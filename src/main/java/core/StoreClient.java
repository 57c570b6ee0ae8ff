/*
 * Owns the LocalCache and a SyncCoordinator that shares it with the server, plus the in-memory
 * index list and the auto-creation flag. write returns a Task whose completion source is handed to
 * a DispatchTask.
 */
package core;

import com.google.android.gms.tasks.*;

import java.util.*;

import org.json.JSONObject;

import app.tasks.DispatchTask;
import local.LocalCache;
import mutation.DocWrite;
import server.DatabaseServer;

public final class StoreClient {

    public final LocalCache localStore = new LocalCache();
    public final SyncCoordinator syncEngine;
    public final List<JSONObject> indexes = new ArrayList<>();
    public boolean indexAutoCreationEnabled;

    public StoreClient(DatabaseServer server) {
        syncEngine = new SyncCoordinator(localStore, server);
        // An empty list rather than null lets SyncCoordinator.assertCallback pass and lets
        // emitNewSnapshots run with no listeners.
        syncEngine.callback = new ArrayList<>();
    }

    public Task<Void> write(List<DocWrite> mutations) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // run is called directly, so the dispatch happens on the caller's thread before the task
        // is returned.
        new DispatchTask(this, mutations, source, 7).run();
        return source.getTask();
    }

    /**
     * Synchronized, so the flag is written under this client's monitor.
     */
    public synchronized void setIndexAutoCreationEnabled(boolean enabled) {
        indexAutoCreationEnabled = enabled;
    }
}
