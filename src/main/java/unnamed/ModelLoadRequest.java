/*
 * A request builder fixed to InputStream data and GifDrawable resources. It is built from a load
 * provider, the GifDrawable class and another builder, all passed to the superclass.
 */
package unnamed;

import java.io.InputStream;

/**
 * A request builder whose resources are GIFs.
 */
public class ModelLoadRequest<ModelType> extends GenericRequestBuilder<ModelType, InputStream, GifDrawable, GifDrawable> {
    ModelLoadRequest(LoadProvider<ModelType, InputStream, GifDrawable, GifDrawable> loadProvider, Class<GifDrawable> transcodeClass,
            GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
    }

    /**
     * Subclasses call this once their own fields are set; there is nothing more to set up here.
     */
    void init() {
    }
}
