/*
 * Identifies a document by its path string. Equality and hash both come from the path, so keys
 * built separately from one path match in maps.
 */
package model;

public final class DocKey {

    public final String path;

    public DocKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocKey key && key.path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
