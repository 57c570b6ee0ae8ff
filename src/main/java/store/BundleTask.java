/*
 * Records bundle-load events: every progress update in arrival order, then either the final
 * progress or the failure. A later call replaces the earlier result or failure.
 */
package store;

import java.util.*;

public final class BundleTask {

    public final List<BundleProgress> progress = new ArrayList<>();
    public BundleProgress result;
    public StoreException failure;

    public void onProgress(BundleProgress update) {
        progress.add(update);
    }

    public void onComplete(BundleProgress done) {
        result = done;
    }

    public void onFailure(StoreException error) {
        failure = error;
    }
}
