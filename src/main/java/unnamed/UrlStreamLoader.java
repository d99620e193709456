/*
 * Turns a UrlModel into a UrlFetcher that supplies an InputStream, and can reuse earlier equal
 * models through an LRU cache. The Factory owns one cache of 500 entries and gives it to every
 * loader it builds.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public class UrlStreamLoader implements ModelLoader<UrlModel, InputStream> {
    private final LruModelCache<UrlModel, UrlModel> modelCache;

    public UrlStreamLoader() {
        this(null);
    }

    public UrlStreamLoader(LruModelCache<UrlModel, UrlModel> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public StreamLoader<InputStream> getFetcher(UrlModel model, int width, int height) {
        // Without a cache the model is used as given. With one, an equal model stored earlier
        // replaces the argument, and a new model is stored under itself. Width and height are
        // ignored, and the cache key always uses 0 and 0.
        UrlModel url = model;
        if (modelCache != null) {
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        return new UrlFetcher(url);
    }

    public static class Factory implements LoaderFactory<UrlModel, InputStream> {
        private final LruModelCache<UrlModel, UrlModel> modelCache = new LruModelCache<UrlModel, UrlModel>(500);

        @Override
        public ModelLoader<UrlModel, InputStream> build(Context context, MultiLoaderFactory
                multiFactory) {
            return new UrlStreamLoader(modelCache);
        }

        /**
         * Does nothing, so the shared cache and the loaders built from it stay as they are.
         */
        @Override
        public void teardown() {
        }
    }
}
