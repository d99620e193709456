/*
 * Bundles a model loader and a transcoder with a data provider, after checking that all three are
 * present. The four decoder and encoder getters are forwarded to the provider, so one object
 * answers for each stage: model to data, data to resource, cache file to resource, and resource to
 * transcoded result.
 */
package unnamed;

import java.io.File;

/**
 * A fixed model loader and transcoder joined to the decoders and encoders of a data provider.
 */
public class ImageDecoder<A, T, Z, R> implements LoadProvider<A, T, Z, R> {
    private final ModelLoader<A, T> modelLoader;
    private final ResourceTranscoder<Z, R> transcoder;
    private final Encoder<T, Z> dataProvider;

    public ImageDecoder(ModelLoader<A, T> modelLoader, ResourceTranscoder<Z, R> transcoder, Encoder<T, Z> dataProvider) {
        // Failing at construction keeps a null stage from turning up later, in the middle of a
        // load.
        if (modelLoader == null) {
            throw new NullPointerException("ModelLoader must not be null");
        }
        if (transcoder == null) {
            throw new NullPointerException("Transcoder must not be null");
        }
        if (dataProvider == null) {
            throw new NullPointerException("DataLoadProvider must not be null");
        }
        this.modelLoader = modelLoader;
        this.transcoder = transcoder;
        this.dataProvider = dataProvider;
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return modelLoader;
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        // Each call asks the provider again; nothing is cached here.
        return dataProvider.getCacheDecoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return dataProvider.getSourceDecoder();
    }

    @Override
    public SourceEncoder<T> getSourceEncoder() {
        return dataProvider.getSourceEncoder();
    }

    @Override
    public ResultEncoder<Z> getEncoder() {
        return dataProvider.getEncoder();
    }
}
