/*
 * One write of a batch: a type code, a document path, its field data and optional merge settings.
 */
package storeapi;

import java.util.Map;

/** The type is 1-based, 0 for none. */
public final class WriteOp {

    public final int type;
    public final String path;
    public final Map<String, Object> data;
    public final WriteOptions options;

    public WriteOp(int type, String path, Map<String, Object> data, WriteOptions options) {
        this.type = type;
        this.path = path;
        this.data = data;
        this.options = options;
    }
}
