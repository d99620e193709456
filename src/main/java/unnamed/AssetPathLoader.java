/*
 * load opens the resource at the stored asset path through the subclass's loadResource and keeps
 * it, so a later close can hand that same object to closeResource. close does nothing when load
 * never ran or gave null, and an IOException from closing is swallowed. release does nothing, and
 * getName reports the asset path.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Loads an asset by path; subclasses say what they open and how to close it.
 */
public abstract class AssetPathLoader<T> implements StreamLoader<T> {
    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public AssetPathLoader(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public T load(Priority priority) throws Exception {
        data = loadResource(assetManager, assetPath);
        return data;
    }

    @Override
    public String getName() {
        return assetPath;
    }

    @Override
    public void close() {
        if (data != null) {
            try {
                closeResource(data);
            } catch (IOException e) {
                // Nothing more to free.
            }
        }
    }

    @Override
    public void release() {
    }

    protected abstract T loadResource(AssetManager assetManager, String path) throws IOException;

    protected abstract void closeResource(T data) throws IOException;
}
