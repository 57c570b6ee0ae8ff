/*
 * Holds parsed document data and an optional field mask, and turns them into a DocWrite for a
 * given key and condition.
 */
package core;

import java.util.*;

import model.DocKey;
import mutation.*;

public final class ParsedData {

    public final Map<String, Object> data;
    public final List<String> mask;

    public ParsedData(Map<String, Object> data, List<String> mask) {
        this.data = data;
        this.mask = mask;
    }

    public DocWrite toMutation(DocKey key, WriteCondition condition) {
        // The DocWrite shares this data map and mask list rather than copying them.
        return new DocWrite(key, data, mask, condition);
    }
}
