// Stand-in: the sign-in service; random tokens for a signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.*;

import java.util.*;

import auth.*;

public final class FirebaseAuth {

    private static final Map<String, FirebaseAuth> instances = new HashMap<>();
    private final Map<String, TokenResult> tokens = new HashMap<>();
    public volatile AuthUser currentUser;

    public static synchronized FirebaseAuth getInstance(String app) {
        return instances.computeIfAbsent(app, name -> new FirebaseAuth());
    }

    public synchronized Task<TokenResult> i(AuthUser user, boolean forceRefresh) {
        TokenResult token = tokens.get(user.uid);
        // Reuses a cached token past its expiry, whereas Firebase Auth refreshes expired tokens
        // even without a forced refresh.
        if (token == null || forceRefresh) {
            token = new TokenResult(UUID.randomUUID().toString(), System.currentTimeMillis() + 3_600_000);
            tokens.put(user.uid, token);
        }
        return Tasks.forResult(token);
    }
}
