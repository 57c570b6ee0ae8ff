/*
 * Adapts a BatchState into a function that writes its mutations through a StoreClient and returns
 * the resulting task.
 */
package commit;

import com.google.android.gms.tasks.Task;

import java.util.function.Function;

import batch.BatchState;
import core.StoreClient;

/** Kind 3 writes the batch. */
public final class CommitFunction implements Function<StoreClient, Task<Void>> {

    public final BatchState batch;
    public final int kind;

    public CommitFunction(BatchState batch, int kind) {
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public Task<Void> apply(StoreClient client) {
        // Passes the batch's own mutation list, not a copy, to StoreClient.write.
        return client.write(batch.mutations);
    }
}
