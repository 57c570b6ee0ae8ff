/*
 * Holds the app name that CurrentUserLookup passes to FirebaseAuth.getInstance.
 */
package authapi;

public final class AuthApp {

    public final String appName;

    public AuthApp(String appName) {
        this.appName = appName;
    }
}
