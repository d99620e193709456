package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

public class ResourceHolderLoader extends AsynchronousAssetLoader<Pixmap, ResourceHolderLoader.LoadOptions> {
    Pixmap cachedResource;

    public ResourceHolderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ResourceHolderLoader.LoadOptions parameter) {
        cachedResource = null;
        cachedResource = new Pixmap(file);
    }

    @Override
    public Pixmap loadSync(AssetManager manager, String fileName, FileHandle file, ResourceHolderLoader.LoadOptions parameter) {
        Pixmap resource = cachedResource;
        cachedResource = null;
        return resource;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ResourceHolderLoader.LoadOptions parameter) {
        return null;
    }

    public static class LoadOptions extends AssetLoaderParameters<Pixmap> {}
}
