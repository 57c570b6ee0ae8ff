/*
 * Finds the FirebaseAuth instance for an app's name and returns its current user as an AuthUser.
 */
package local;

import com.google.firebase.auth.FirebaseAuth;

import auth.AuthUser;
import authapi.AuthApp;

public final class CurrentUserLookup {

    public static AuthUser currentUser(AuthApp app) {
        return FirebaseAuth.getInstance(app.appName).currentUser;
    }
}
