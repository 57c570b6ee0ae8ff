/*
 * Ties the LocalCache to a RemoteStore and completes each write batch's pending task when the
 * server result arrives. Pending tasks are filed by user and then by batch id, and snapshot
 * changes go to every registered AsyncListener.
 */
package core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.*;

import app.tasks.DispatchTask;
import local.LocalCache;
import model.DocKey;
import server.DatabaseServer;
import store.StoreException;

public final class SyncCoordinator {

    public final LocalCache localStore;
    public final RemoteStore remoteStore;
    /**
     * The outer key is a user value such as currentUser. The inner map goes from batch id to the
     * task that completes when that batch is written.
     */
    public final HashMap<Object, Map<Integer, TaskCompletionSource<Void>>> mutationCallbacks = new HashMap<>();
    /**
     * Until replaced, this string is the key under which write callbacks are looked up.
     */
    public Object currentUser = "unauthenticated";
    public List<AsyncListener> callback;

    public SyncCoordinator(LocalCache localStore, DatabaseServer server) {
        this.localStore = localStore;
        remoteStore = new RemoteStore(this, server);
    }

    public void assertCallback(String method) {
        // callback is null until set. StoreClient sets it to an empty list at construction.
        if (callback == null) {
            throw new IllegalStateException("Trying to call " + method + " before setting callback");
        }
    }

    public void emitNewSnapshots(Map<DocKey, Map<String, Object>> changes, StoreException error) {
        // Each listener gets its own DispatchTask, run synchronously in list order with the same
        // changes and error.
        for (AsyncListener listener : callback) {
            new DispatchTask(listener, changes, error, 4).run();
        }
    }

    void handleWriteResult(int batchId, StoreException error) {
        // Expects a map for currentUser that holds this batch id. Removing the entry means each
        // task is completed only once.
        TaskCompletionSource<Void> source = mutationCallbacks.get(currentUser).remove(batchId);
        // A null error means the commit succeeded.
        if (error == null) {
            source.setResult(null);
        } else {
            source.setException(error);
        }
    }
}
