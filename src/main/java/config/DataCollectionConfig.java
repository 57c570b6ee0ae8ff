/*
 * Mutable holder for the data-collection flag, kept inside AppHandle's AtomicReference.
 */
package config;

public final class DataCollectionConfig {

    public boolean enabled;

    public DataCollectionConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
