/*
 * Holds an app's name, options and data-collection setting, plus a deleted flag that callers check
 * before use. checkNotDeleted throws once deleted is true.
 */
package base;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import config.DataCollectionConfig;

public final class AppHandle {

    public final String name;
    public final Map<String, String> options;
    /**
     * An AtomicReference lets a new DataCollectionConfig be swapped in as a whole and be seen by
     * other threads without locking.
     */
    public final AtomicReference<DataCollectionConfig> dataCollectionConfig;
    /**
     * Volatile, so a deletion set on one thread is seen by checkNotDeleted on any other.
     */
    public volatile boolean deleted;

    public AppHandle(String name, Map<String, String> options, boolean dataCollectionEnabled) {
        this.name = name;
        this.options = options;
        dataCollectionConfig = new AtomicReference<>(new DataCollectionConfig(dataCollectionEnabled));
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
