/*
 * Holds the Android Context passed in at construction in a public final field and has no behavior
 * of its own.
 */
package app.tasks;

import android.content.Context;

public final class EmojiFontLoader {

    public final Context context;

    public EmojiFontLoader(Context context) {
        this.context = context;
    }
}
