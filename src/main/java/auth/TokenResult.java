/*
 * Immutable pair of a token string and its expiresAt value, which Converters copies into a map
 * under "expirationTimestamp".
 */
package auth;

public final class TokenResult {

    public final String token;
    public final long expiresAt;

    public TokenResult(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }
}
