/*
 * Builds the map form of a TokenResult under the keys "token" and "expirationTimestamp".
 */
package convert;

import java.util.Map;

import auth.TokenResult;

public final class Converters {

    public static Map<String, Object> toPigeonTokenResult(TokenResult result) {
        // Map.of gives an unmodifiable map and throws NullPointerException if token is null.
        return Map.of("token", result.token, "expirationTimestamp", result.expiresAt);
    }
}
