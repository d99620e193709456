package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * A {@link ModelLoader} that loads {@link File}s by converting them to
 * {@link Uri}s and delegating to a {@link Uri} loader.
 *
 * @param <T> The type of data that will be loaded.
 */
public class FileModelLoader<T> implements ModelLoader<File, T> {
    private final ModelLoader<Uri, T> uriLoader;

    public FileModelLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public StreamLoader<T> getFetcher(File model, int width, int height) {
        return uriLoader.getFetcher(Uri.fromFile(model), width, height);
    }

}
