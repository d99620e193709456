package unnamed;

/**
 * What request builders ask for transcoders and decoder/encoder sets by class pair; nothing is
 * registered, so only a same-class transcoder is had.
 */
public class Glide {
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
        throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and " + transcodedClass);
    }

    public <T, Z> Encoder<T, Z> buildDataProvider(Class<T> dataClass, Class<Z> resourceClass) {
        return null;
    }
}
