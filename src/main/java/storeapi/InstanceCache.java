/*
 * Keeps one FirebaseFirestore per app name, created on the first request and returned again for
 * the same name; synchronized guards the shared map.
 */
package storeapi;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.*;

public final class InstanceCache {

    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    public static synchronized FirebaseFirestore getFirestore(AppRef app) {
        return instances.computeIfAbsent(app.appName, name -> new FirebaseFirestore());
    }
}
