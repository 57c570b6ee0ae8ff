/*
 * Wraps a Listener that receives either a value or a StoreException. The volatile muted flag makes
 * a change on one thread visible on another. SyncCoordinator keeps these in its callback list.
 */
package core;

import store.StoreException;

public final class AsyncListener {

    public volatile boolean muted;
    public final Listener delegate;

    public AsyncListener(Listener delegate) {
        this.delegate = delegate;
    }

    public interface Listener {

        void onEvent(Object value, StoreException error);
    }
}
