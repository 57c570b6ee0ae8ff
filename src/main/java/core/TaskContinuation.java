/*
 * Copies a finished task's outcome into a TaskCompletionSource, so a second task completes with
 * the same result or exception.
 */
package core;

import com.google.android.gms.tasks.*;

public final class TaskContinuation implements Continuation<Object, Void> {

    public final TaskCompletionSource<Object> source;

    public TaskContinuation(TaskCompletionSource<Object> source) {
        this.source = source;
    }

    @Override
    public Void then(Task<Object> task) {
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            source.setException(task.getException());
        }
        // A Void continuation must return null.
        return null;
    }
}
