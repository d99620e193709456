/*
 * Bridges Glide's GIF frame decoder to a ReusableBitmapPool.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Takes frame bitmaps from a pool and gives them back, recycling those the pool refuses.
 */
public class GifBitmapProvider implements GifFrameDecoder.Factory {
    private final ReusableBitmapPool bitmapPool;

    public GifBitmapProvider(ReusableBitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return bitmapPool.obtainBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // A bitmap the pool refuses is recycled at once, so the caller must not draw it
        // afterwards.
        if (!bitmapPool.release(bitmap)) {
            bitmap.recycle();
        }
    }
}
