/*
 * Fixes the generic builder's data type to ImageSource and its resource type to Bitmap. The load
 * provider, transcode class and other builder go straight to the superclass.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A request builder whose resources are bitmaps.
 */
public class RequestBuilder<ModelType, TranscodeType> extends GenericRequestBuilder<ModelType, ImageSource, Bitmap, TranscodeType> {
    RequestBuilder(LoadProvider<ModelType, ImageSource, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass,
            GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
    }
}
