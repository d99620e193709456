package unnamed;

import com.badlogic.gdx.utils.Array;

public class ResourceHolderLoader extends AssetLoader<PixmapFormat, ResourceHolderLoader.LoadOptions> {
    PixmapFormat cachedResource;

    public ResourceHolderLoader(FileResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager2 manager, String fileName, AssetInstance file, ResourceHolderLoader.LoadOptions parameter) {
        cachedResource = null;
        cachedResource = new PixmapFormat(file);
    }

    @Override
    public PixmapFormat loadSync(AssetManager2 manager, String fileName, AssetInstance file, ResourceHolderLoader.LoadOptions parameter) {
        PixmapFormat resource = cachedResource;
        cachedResource = null;
        return resource;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, AssetInstance file, ResourceHolderLoader.LoadOptions parameter) {
        return null;
    }

    public static class LoadOptions extends AssetLoaderParameters<PixmapFormat> {}
}
