/*
 * Looks up a named query in the LocalCache when get is called, so it reads the cache at call time
 * rather than at construction.
 */
package lookup;

import java.util.function.Supplier;

import local.LocalCache;

/** Kind 6 gives the saved named query, or null. */
public final class IndexedCall implements Supplier<Object> {

    public final int kind;
    public final LocalCache localStore;
    public final String name;

    public IndexedCall(int kind, LocalCache localStore, String name) {
        this.kind = kind;
        this.localStore = localStore;
        this.name = name;
    }

    @Override
    public Object get() {
        // Returns null for an unknown name. BundleImporter.applyChanges fills namedQueries.
        return localStore.namedQueries.get(name);
    }
}
