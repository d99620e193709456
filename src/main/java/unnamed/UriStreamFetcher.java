/*
 * Fetcher that opens a content URI as an InputStream through the ContentResolver and closes it
 * afterwards. The superclass calls loadResource and closeResource, which delegate to protected
 * stream hooks that subclasses can override.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UriStreamFetcher extends UriFetcher {
    @Override
    protected Object loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        return openStream(uri, contentResolver);
    }

    @Override
    protected void closeResource(Object resource) throws IOException {
        // The cast assumes the resource came from loadResource, which always yields an
        // InputStream.
        closeStream((InputStream) resource);
    }

    public UriStreamFetcher(Context context, Uri uri) {
        super(context, uri);
    }

    protected InputStream openStream(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        return contentResolver.openInputStream(uri);
    }

    protected void closeStream(InputStream data) throws IOException {
        data.close();
    }
}
