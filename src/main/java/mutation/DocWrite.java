/*
 * Describes one write to a document key and computes its effect on a document given as a map.
 * Dotted field paths reach into nested maps through get and put.
 */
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
            // With no mask, the data replaces the whole document. It is stored as a copy, so later
            // changes to data don't leak in.
            return data == null ? null : new HashMap<>(data);
        }
        // Starts from a copy of the current document, so the stored top-level map is never changed
        // in place.
        Map<String, Object> result = document == null ? new HashMap<>() : new HashMap<>(document);
        for (String field : mask) {
            // A masked field missing from data reads as null and is removed. Example: {a:1,
            // b:{c:2, d:3}} with mask [b.c] and data {b:{c:5}} gives {a:1, b:{c:5, d:3}}; with
            // data {} it gives {a:1, b:{d:3}}.
            put(result, field, get(data, field));
        }
        return result;
    }

    /** A dotted path names a nested field. */
    public static Object get(Map<String, Object> map, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        // A missing or non-map segment gives null; for example, "a.x" on {a:1}.
        return map.get(path.substring(0, dot)) instanceof Map inner ? get(inner, path.substring(dot + 1)) : null;
    }

    /** Copies the maps on the way; a null value removes the field. */
    public static void put(Map<String, Object> map, String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        // A missing or non-map parent is replaced by a new map. Removing the last field leaves an
        // empty map, so removing b.c from {b:{c:1}} gives {b:{}}.
        Map<String, Object> inner = new HashMap<>(map.get(head) instanceof Map nested ? nested : Map.of());
        put(inner, path.substring(dot + 1), value);
        // Only the map passed in is changed; nested maps along the path are fresh copies.
        map.put(head, inner);
    }
}
