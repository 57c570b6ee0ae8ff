package mutation;

import java.util.*;

import model.DocKey;

/** Null data deletes; a mask writes only the fields it names. */
public class DocWrite {

    public final DocKey key;
    public final Map<String, Object> data;
    public final List<String> mask;
    public final WriteCondition condition;

    public DocWrite(DocKey key, Map<String, Object> data, List<String> mask, WriteCondition condition) {
        this.key = key;
        this.data = data;
        this.mask = mask;
        this.condition = condition;
    }

    public Map<String, Object> applyTo(Map<String, Object> document) {
        if (mask == null) {
            return data == null ? null : new HashMap<>(data);
        }
        Map<String, Object> result = document == null ? new HashMap<>() : new HashMap<>(document);
        for (String field : mask) {
            if (data.get(field) == null) {
                result.remove(field);
            } else {
                result.put(field, data.get(field));
            }
        }
        return result;
    }
}
