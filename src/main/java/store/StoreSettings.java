/*
 * Mutable store settings: persistence starts enabled and cacheConfig starts unset.
 */
package store;

public final class StoreSettings {

    public CacheConfig cacheConfig;
    public boolean persistenceEnabled = true;
}
