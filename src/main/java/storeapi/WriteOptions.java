/*
 * Merge settings for a write: merge as a nullable Boolean, or the field names to merge.
 */
package storeapi;

import java.util.List;

public final class WriteOptions {

    public final Boolean merge;
    public final List<String> mergeFields;

    public WriteOptions(Boolean merge, List<String> mergeFields) {
        this.merge = merge;
        this.mergeFields = mergeFields;
    }
}
