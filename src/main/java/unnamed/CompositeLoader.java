/*
 * decode checks the stream's first three bytes, picks the GIF or bitmap decoder, and wraps
 * whichever result came out in one ImageResource resource. CacheFactory feeds it streams only,
 * while other callers may also pass a file descriptor.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source as a GIF when its stream starts with "GIF", and as a bitmap otherwise (or when
 * the GIF decoder gives nothing).
 */
public class CompositeLoader implements ResourceDecoder<ImageSource, ImageResource> {
    private final ResourceDecoder<ImageSource, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final ReusableBitmapPool bitmapPool;

    public CompositeLoader(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
            ResourceDecoder<InputStream, GifDrawable> gifDecoder, ReusableBitmapPool bitmapPool) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<ImageResource> decode(ImageSource source, int width, int height) throws IOException {
        InputStream stream = source.getStream();
        ImageResource result = null;
        if (stream != null) {
            // Buffering with a 2048-byte mark lets the three checked bytes be read and then reset,
            // so the chosen decoder still sees the stream from its start.
            stream = new BufferedInputStream(stream, 2048);
            stream.mark(2048);
            byte[] magic = new byte[3];
            int n = stream.read(magic);
            stream.reset();
            // n must be 3, so a shorter stream, or -1 at its end, is never taken as a GIF.
            if (n == 3 && magic[0] == 'G' && magic[1] == 'I' && magic[2] == 'F') {
                Resource<GifDrawable> gif = gifDecoder.decode(stream, width, height);
                if (gif != null) {
                    result = new ImageResource(null, gif);
                }
            }
        }
        if (result == null) {
            // The buffered stream goes on, not the raw one, because the raw stream's first bytes
            // already sit in the buffer; with no stream, only the file descriptor is left.
            Resource<Bitmap> bitmap = bitmapDecoder.decode(new ImageSource(stream, source.getFileDescriptor()), width, height);
            if (bitmap != null) {
                result = new ImageResource(bitmap, null);
            }
        }
        return result == null ? null : new ResourceWrapper<ImageResource>(result) {
            @Override
            public int getSize() {
                return object.getSize();
            }

            @Override
            public void release() {
                // Exactly one of the two inner resources is set, and the bitmap one is checked
                // first.
                Resource<?> inner = object.getBitmapResource() != null ? object.getBitmapResource() : object.getGifResource();
                inner.release();
            }
        };
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperResourceDecoder.unnamed";
    }
}
