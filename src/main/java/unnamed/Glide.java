/*
 * Resolves, for a pair of classes, what a request builder needs. buildTranscoder accepts only
 * pairs where the decoded class already is the wanted class. buildDataProvider knows two pairs: a
 * bitmap provider that shares the pool given to the constructor, and a GIF provider that also gets
 * the context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * What request builders ask for transcoders and decoder/encoder sets by class pair: a same-class
 * transcoder, and the bitmap and GIF providers of this package.
 */
public class Glide {
    private final Context context;
    private final ReusableBitmapPool bitmapPool;

    public Glide(Context context, ReusableBitmapPool bitmapPool) {
        this.context = context;
        this.bitmapPool = bitmapPool;
    }

    /**
     * The same class needs no transcoding: it gets a transcoder that hands the resource on.
     */
    @SuppressWarnings("unchecked")
    public <Z, R> ResourceTranscoder<Z, R> buildTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        // True when decodedClass equals transcodedClass or is a subclass of it; for example Bitmap
        // to Object passes, while Object to Bitmap throws.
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

    /** Null for a pair that has no provider. */
    @SuppressWarnings("unchecked")
    public <T, Z> Encoder<T, Z> buildDataProvider(Class<T> dataClass, Class<Z> resourceClass) {
        if (dataClass == ImageSource.class && resourceClass == Bitmap.class) {
            return (Encoder<T, Z>) new BitmapLoadProvider(bitmapPool);
        }
        if (dataClass == InputStream.class && resourceClass == GifDrawable.class) {
            return (Encoder<T, Z>) new StreamAndFileLoaderFactory(context, bitmapPool);
        }
        // Callers must check for null: any other pair, such as InputStream to Bitmap, ends here.
        return null;
    }
}
