/*
 * Loads a font from a content Uri off the calling thread and reports the parsed FontMetadata, or
 * the error, to a LoadCallback. The executor field is read under lock, so it has to be set before
 * load is called.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.Executor;

import common.LoadCallback;
import emoji.FontMetadata;

public final class FontMetadataLoader {

    /**
     * Guards reads of executor, and is final so every thread locks the same monitor.
     */
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final Uri font;

    public FontMetadataLoader(Context context, Uri font) {
        this.context = context;
        this.font = font;
    }

    public void load(LoadCallback callback) {
        Executor target;
        // Only the read is locked, so the task is submitted after the monitor is released.
        synchronized (lock) {
            target = executor;
        }
        target.execute(() -> {
            FontMetadata metadata;
            // Any Throwable here goes to onFailed and ends the task, whether opening or reading
            // the stream failed or the bytes could not be parsed. The stream is closed before
            // either callback runs.
            try (InputStream in = context.getContentResolver().openInputStream(font)) {
                metadata = new FontMetadata(in.readAllBytes());
            } catch (Throwable e) {
                callback.onFailed(e);
                return;
            }
            // Outside the try: a throwing onLoaded is no failure.
            callback.onLoaded(metadata);
        });
    }
}
