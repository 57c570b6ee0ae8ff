/*
 * Checked exception that carries an ErrorCode, which callers compare, such as NOT_FOUND.
 */
package store;

public final class StoreException extends Exception {

    public final ErrorCode code;

    public StoreException(String message, ErrorCode code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
