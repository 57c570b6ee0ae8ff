/*
 * Marker interface for cache settings with no methods; DiskCacheConfig implements it.
 */
package store;

public interface CacheConfig {
}
