/*
 * A CacheConfig with no fields, carrying no settings of its own.
 */
package store;

public final class DiskCacheConfig implements CacheConfig {
}
