/*
 * Holds a user's uid as a public field and the app string behind a getter. Both are set once in
 * the constructor and never change.
 */
package auth;

public final class AuthUser {

    public final String uid;
    private final String app;

    public AuthUser(String uid, String app) {
        this.uid = uid;
        this.app = app;
    }

    public String getApp() {
        return app;
    }
}
