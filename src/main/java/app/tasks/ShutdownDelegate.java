package app.tasks;

import java.util.concurrent.ThreadPoolExecutor;

import common.LoadCallback;
import emoji.FontMetadata;

/**
 * Forwards each terminal callback to {@link #delegate} and shuts {@link #executor} down
 * afterwards, on success and on failure.
 */
public final class ShutdownDelegate extends LoadCallback {

    /** The wrapped callback. */
    public final LoadCallback delegate;

    /** The pool to release once loading has finished. */
    public final ThreadPoolExecutor executor;

    public ShutdownDelegate(LoadCallback delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onLoaded(FontMetadata metadata) {
        // The executor is shut down even if the delegate throws. The delegate's exception still
        // propagates to the caller.
        try {
            this.delegate.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        // Failures get the same guarantee: the pool is shut down after the delegate returns or
        // throws.
        try {
            this.delegate.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }

}
