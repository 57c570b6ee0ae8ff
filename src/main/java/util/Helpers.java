/*
 * Builds the emoji font config and passes errors to a void result. createFontConfig returns null
 * when no content provider answers to FONT_AUTHORITY. Otherwise it points a metadata loader at the
 * font's content URI under that authority.
 */
package util;

import android.content.Context;
import android.net.Uri;

import app.tasks.*;
import checks.Checks;
import storeapi.VoidResult;

public final class Helpers {

    public static final String FONT_AUTHORITY = "com.google.android.gms.fonts";

    public static FontConfig createFontConfig(Context context) {
        if (context.getPackageManager().resolveContentProvider(FONT_AUTHORITY, 0) == null) {
            return null;
        }
        Uri font = Uri.parse("content://" + FONT_AUTHORITY + "/Noto Color Emoji Compat");
        return new FontConfig(new FontMetadataLoader(context, font));
    }

    public static void sendError(VoidResult result, Exception e) {
        result.error(Checks.toApiError(e));
    }
}
