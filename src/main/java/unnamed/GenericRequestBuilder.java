/*
 * The fields are package-private and final, so a builder never changes once constructed.
 */
package unnamed;

/**
 * Holds what a load request is built from: the registry, the load provider (with room for
 * per-request overrides) and the class the result is transcoded to.
 */
public class GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> {
    final Glide glide;
    final Class<TranscodeType> transcodeClass;
    final ChainedLoadProvider<ModelType, DataType, ResourceType, TranscodeType> loadProvider;

    public GenericRequestBuilder(Glide glide, LoadProvider<ModelType, DataType, ResourceType, TranscodeType> loadProvider,
            Class<TranscodeType> transcodeClass) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
        // The given provider is wrapped in a ChainedLoadProvider; a null provider stays null
        // instead of being wrapped.
        this.loadProvider = loadProvider != null ? new ChainedLoadProvider<>(loadProvider) : null;
    }

    GenericRequestBuilder(LoadProvider<ModelType, DataType, ResourceType, TranscodeType> loadProvider,
            Class<TranscodeType> transcodeClass, GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        // Builds a builder for new data, resource or transcode types that reuses other's Glide
        // instance. Nothing else is taken from other.
        this(other.glide, loadProvider, transcodeClass);
    }
}
