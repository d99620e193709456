/*
 * Frame bitmaps are taken from and returned to the Factory passed in.
 */
package unnamed;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Glide's GIF frame decoder, fed with this package's header.
 */
public class GifFrameDecoder extends GifDecoder {
    /**
     * Gives the decoder bitmaps to draw frames into and takes them back.
     */
    public interface Factory extends GifDecoder.BitmapProvider {
    }

    public GifFrameDecoder(Factory factory) {
        super(factory);
    }

    public void setData(GifHeader header, byte[] data) {
        // Unwraps the package header, so callers never handle Glide's header type.
        setData(header.header, data);
    }

    public int getKey() {
        // The key is the decoder's current frame index, so it changes as frames advance.
        return getCurrentFrameIndex();
    }
}
