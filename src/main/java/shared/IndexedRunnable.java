/*
 * Records a bundle header in the LocalCache under its id when run; LocalCache.hasNewerBundle later
 * compares against it.
 */
package shared;

import bundle.BundleHeader;
import local.LocalCache;

/** Kind 21 saves a loaded bundle's header. */
public final class IndexedRunnable implements Runnable {

    public final int kind;
    public final LocalCache localStore;
    public final BundleHeader header;

    public IndexedRunnable(int kind, LocalCache localStore, BundleHeader header) {
        this.kind = kind;
        this.localStore = localStore;
        this.header = header;
    }

    @Override
    public void run() {
        // A header with the same id replaces the saved one.
        localStore.bundles.put(header.id, header);
    }
}
