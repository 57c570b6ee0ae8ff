// Stand-in: the Flutter plugin registry.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.*;

import java.util.*;
import java.util.function.Function;

import base.AppHandle;

public final class FlutterFirebasePluginRegistry {

    public static final Map<String, Function<AppHandle, Object>> plugins = new HashMap<>();

    public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(AppHandle app) {
        Map<String, Object> constants = new HashMap<>();
        plugins.forEach((channel, plugin) -> constants.put(channel, plugin.apply(app)));
        // Completes at once, whereas FlutterFire waits on each plugin's own constants task off the
        // main thread.
        return Tasks.forResult(constants);
    }
}
