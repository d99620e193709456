/*
 * Opens a content Uri through the application's ContentResolver and keeps what it opened in a
 * field. close() can then free that resource through the subclass's closeResource. Subclasses
 * supply only the open and close steps. load is final, so every subclass records its result the
 * same way.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads a local Uri through the content resolver; subclasses say what they open and how to close it.
 */
public abstract class UriFetcher<T> implements StreamLoader<T> {
    private final Context context;
    private final Uri uri;
    private T data;

    public UriFetcher(Context context, Uri uri) {
        // Keeps the application context rather than the caller's, so this loader holds no
        // reference to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public final T load(Priority priority) throws Exception {
        // Stored so that close() frees exactly what was opened; if loadResource throws, the field
        // keeps its earlier value.
        data = loadResource(uri, context.getContentResolver());
        return data;
    }

    @Override
    public String getName() {
        return uri.toString();
    }

    @Override
    public void close() {
        // Null when load never ran or failed on its first call; then there is nothing to close.
        if (data != null) {
            try {
                closeResource(data);
            } catch (IOException e) {
                // Nothing more to free.
            }
        }
    }

    /**
     * Nothing to cancel: load is one blocking open with no state to interrupt.
     */
    @Override
    public void release() {
    }

    protected abstract T loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void closeResource(T data) throws IOException;
}
