/*
 * Precondition on a write. none accepts any document, exists(true) accepts only a present one, and
 * exists(false) only an absent one.
 */
package mutation;

import java.util.Map;

public final class WriteCondition {

    public static final WriteCondition none = new WriteCondition(null);

    public final Boolean exists;

    private WriteCondition(Boolean exists) {
        this.exists = exists;
    }

    public static WriteCondition exists(boolean exists) {
        // Each call returns a new instance, so compare exists values, not identity.
        return new WriteCondition(exists);
    }

    public boolean isValidFor(Map<String, Object> document) {
        return exists == null || exists == (document != null);
    }
}
