/*
 * Unchecked exception that carries a string code beside the message, as built by Checks.
 */
package authapi;

public final class ApiError extends RuntimeException {

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
