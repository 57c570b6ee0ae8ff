/*
 * Error codes carried by StoreException. Checks.toApiError uses the constant's name as the
 * ApiError code.
 */
package store;

public enum ErrorCode {
    INVALID_ARGUMENT,
    NOT_FOUND
}
