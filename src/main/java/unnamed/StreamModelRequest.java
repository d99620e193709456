/*
 * Model load request that decodes models from InputStreams into GifDrawable results. The static
 * builder joins the stream loader, a transcoder and a data provider from glide into the
 * ImageDecoder handed to the superclass.
 */
package unnamed;

import java.io.InputStream;

public class StreamModelRequest<ModelType> extends ModelLoadRequest<ModelType> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final CacheOptions.CacheStrategy encoder;

    /**
     * Without a stream loader it returns null. Otherwise a missing transcoder is built from
     * GifDrawable to transcodeClass; the constructor passes null and GifDrawable, so it always
     * gets a GifDrawable-to-GifDrawable transcoder.
     */
    private static <A, R> ImageDecoder<A, InputStream, GifDrawable, R> buildLoadProvider(Glide glide, ModelLoader<A, InputStream> streamLoader, Class<R> transcodeClass, ResourceTranscoder<GifDrawable, R> gifTranscoder) {
        if (streamLoader == null) {
            return null;
        } else {
            if (gifTranscoder == null) {
                gifTranscoder = glide.buildTranscoder(GifDrawable.class, transcodeClass);
            }

            Encoder sourceEncoder = glide.buildDataProvider(InputStream.class, GifDrawable.class);
            return new ImageDecoder<>(streamLoader, gifTranscoder, sourceEncoder);
        }
    }

    StreamModelRequest(GenericRequestBuilder<ModelType, ?, ?, ?> builder, ModelLoader<ModelType, InputStream> streamLoader, CacheOptions.CacheStrategy encoder) {
        super(buildLoadProvider(builder.glide, streamLoader, GifDrawable.class, null), GifDrawable.class, builder);
        this.streamLoader = streamLoader;
        this.encoder = encoder;
        // init runs after both fields are set.
        this.init();
    }
}
