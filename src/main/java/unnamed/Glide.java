package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry that request builders ask for transcoders and decoder/encoder sets by class pair.
 */
public class Glide {
    private final Map<String, ResourceTranscoder<?, ?>> transcoders = new HashMap<>();
    private final Map<String, Encoder<?, ?>> dataProviders = new HashMap<>();

    private static String key(Class<?> from, Class<?> to) {
        return from.getName() + "->" + to.getName();
    }

    public <Z, R> void registerTranscoder(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
        transcoders.put(key(decodedClass, transcodedClass), transcoder);
    }

    public <T, Z> void registerDataProvider(Class<T> dataClass, Class<Z> resourceClass, Encoder<T, Z> provider) {
        dataProviders.put(key(dataClass, resourceClass), provider);
    }

    /**
     * The same class needs no transcoding: it gets a transcoder that hands the resource on.
     */
    @SuppressWarnings("unchecked")
    public <Z, R> ResourceTranscoder<Z, R> buildTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            return new ResourceTranscoder<Z, R>() {
                @Override
                public Resource<R> transcode(Resource<Z> toTranscode) {
                    return (Resource<R>) toTranscode;
                }

                @Override
                public String getId() {
                    return "";
                }
            };
        }
        ResourceTranscoder<Z, R> transcoder = (ResourceTranscoder<Z, R>) transcoders.get(key(decodedClass, transcodedClass));
        if (transcoder == null) {
            throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and " + transcodedClass);
        }
        return transcoder;
    }

    @SuppressWarnings("unchecked")
    public <T, Z> Encoder<T, Z> buildDataProvider(Class<T> dataClass, Class<Z> resourceClass) {
        return (Encoder<T, Z>) dataProviders.get(key(dataClass, resourceClass));
    }
}
