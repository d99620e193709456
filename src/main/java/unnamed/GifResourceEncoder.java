/*
 * Stores a GIF by its source bytes rather than by its decoded frames.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a GIF resource's original bytes to the cache stream.
 */
public class GifResourceEncoder implements ResultEncoder<GifDrawable> {
    private final ReusableBitmapPool bitmapPool;

    public GifResourceEncoder(ReusableBitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean encode(Resource<GifDrawable> resource, OutputStream os) {
        try {
            // Returns true only after the whole byte array is written. An IOException gives false
            // instead of propagating.
            os.write(resource.get().getData());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
