/*
 * Base callback for font metadata loads, with one success method, one failure method and a static
 * logging helper.
 */
package common;

import android.util.Log;

import emoji.FontMetadata;

public abstract class LoadCallback {

    public abstract void onLoaded(FontMetadata metadata);

    public abstract void onFailed(Throwable error);

    public static void log(int level, String tag, String format, Object... args) {
        // Level 2 logs at WARN and any other level at DEBUG. For example, log(2, "tag", "%d
        // tables", 3) writes "3 tables" as a warning.
        Log.println(level == 2 ? Log.WARN : Log.DEBUG, tag, String.format(format, args));
    }
}
