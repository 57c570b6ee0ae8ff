/*
 * Static helpers that throw on null arguments and turn exceptions into ApiError codes.
 */
package checks;

import java.util.concurrent.ExecutionException;

import authapi.ApiError;
import store.StoreException;

public final class Checks {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            // Example: checkNotNull(null, "app") throws with the message "app must not be null".
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static ApiError noUserError() {
        return new ApiError("NO_CURRENT_USER", "No user currently signed in.");
    }

    /** Unwraps the ExecutionException of Tasks.await. */
    public static ApiError toApiError(Exception e) {
        // Only one level is unwrapped, and only when the cause is an Exception rather than an
        // Error.
        if (e instanceof ExecutionException && e.getCause() instanceof Exception cause) {
            e = cause;
        }
        // A StoreException supplies its ErrorCode name, for example "NOT_FOUND"; anything else
        // becomes "UNKNOWN". The message always comes from the unwrapped exception.
        return new ApiError(e instanceof StoreException store ? store.code.name() : "UNKNOWN", e.getMessage());
    }
}
