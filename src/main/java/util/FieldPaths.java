/*
 * Copies a list of field names into a new, separate ArrayList.
 */
package util;

import java.util.*;

public final class FieldPaths {

    public static ArrayList<String> toFieldPaths(List<String> fields) {
        return new ArrayList<>(fields);
    }
}
