/*
 * Chooses which fields a set writes by producing the mask for DocWrite.
 */
package store;

import java.util.*;

public final class MergeMode {

    public static final MergeMode overwrite = new MergeMode(null);
    /**
     * Has the same null fields as overwrite, so mask tells the two apart by identity.
     */
    public static final MergeMode mergeAll = new MergeMode(null);

    public final List<String> fields;

    private MergeMode(List<String> fields) {
        this.fields = fields;
    }

    public static MergeMode fieldMask(List<String> fields) {
        return new MergeMode(fields);
    }

    public List<String> mask(Map<String, Object> data) {
        // mergeAll masks only the top-level keys, so {a:1, b:{c:2}} gives [a, b] and b is replaced
        // whole. overwrite returns null, which means a full replacement.
        return this == mergeAll ? List.copyOf(data.keySet()) : fields;
    }
}
