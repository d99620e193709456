/*
 * Writes an ImageResource that holds either a bitmap or a GIF by handing it to one of two encoders
 * fixed at construction. The encoder is chosen on each call, and its boolean result is returned
 * unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Encodes an ImageResource with the bitmap encoder or the GIF encoder, whichever fits what it holds.
 */
public class ResourceEncoderPair implements ResultEncoder<ImageResource> {
    private final ResultEncoder<Bitmap> bitmapEncoder;
    private final ResultEncoder<GifDrawable> gifEncoder;

    public ResourceEncoderPair(ResultEncoder<Bitmap> bitmapEncoder, ResultEncoder<GifDrawable> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean encode(Resource<ImageResource> resource, OutputStream os) {
        ImageResource image = resource.get();
        Resource<Bitmap> bitmap = image.getBitmapResource();
        // A present bitmap wins. The GIF is written only when the bitmap resource is null, so a
        // resource holding both writes just the bitmap.
        return bitmap != null ? bitmapEncoder.encode(bitmap, os) : gifEncoder.encode(image.getGifResource(), os);
    }
}
