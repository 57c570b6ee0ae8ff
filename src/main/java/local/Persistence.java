/*
 * Runs bodies one at a time under this object's monitor and counts how many have started.
 */
package local;

import java.util.function.Supplier;

public final class Persistence {

    private long sequenceNumber;

    public synchronized <T> T runTransactionWithResult(String action, Supplier<T> body) {
        // The count goes up before the body runs, so a body that throws still advances it. After
        // two transactions, currentSequenceNumber returns 2.
        sequenceNumber++;
        return body.get();
    }

    public void runTransaction(String action, Runnable body) {
        // Wraps the Runnable so it reuses the same locking and counting.
        runTransactionWithResult(action, () -> {
            body.run();
            return null;
        });
    }

    public Persistence getReferenceDelegate() {
        return this;
    }

    public synchronized long currentSequenceNumber() {
        return sequenceNumber;
    }
}
