/*
 * The constructor unwraps this package's GifHeader into Glide's and wraps the ReusableBitmapPool
 * in PoolAdapter. All animation is then left to Glide's GifDrawable, and PoolAdapter maps each
 * Glide pool call onto the package pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's animating GIF drawable, built from this package's header, bitmap provider and pool.
 */
public class GifDrawable extends com.bumptech.glide.load.resource.gif.GifDrawable implements GifResource {
    public GifDrawable(Context context, GifFrameDecoder.Factory bitmapProvider, ReusableBitmapPool bitmapPool,
            Transformation<Bitmap> frameTransformation, int targetFrameWidth, int targetFrameHeight,
            GifHeader header, byte[] data, Bitmap firstFrame) {
        // header must come from GifHeaderParser; only its wrapped Glide header reaches the
        // superclass.
        super(context, bitmapProvider, new PoolAdapter(bitmapPool), frameTransformation, targetFrameWidth,
                targetFrameHeight, header.header, data, firstFrame);
    }

    /**
     * Lets Glide's drawable and bitmap decoders use a ReusableBitmapPool.
     */
    static final class PoolAdapter implements com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool {
        private final ReusableBitmapPool pool;

        PoolAdapter(ReusableBitmapPool pool) {
            this.pool = pool;
        }

        @Override
        public int getMaxSize() {
            // Reports 0 and ignores the multiplier, so all sizing stays with the
            // ReusableBitmapPool.
            return 0;
        }

        @Override
        public void setSizeMultiplier(float sizeMultiplier) {
        }

        @Override
        public boolean put(Bitmap bitmap) {
            // Returns whether the pool kept the bitmap; false means the caller still owns it.
            return pool.release(bitmap);
        }

        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            // Glide expects get to return a cleared bitmap, while getDirty may return one with old
            // pixels. They map to createEmptyBitmap and obtainBitmap.
            return pool.createEmptyBitmap(width, height, config);
        }

        @Override
        public Bitmap getDirty(int width, int height, Bitmap.Config config) {
            return pool.obtainBitmap(width, height, config);
        }

        @Override
        public void clearMemory() {
            // Clearing and trimming go straight to the pool, with Android's trim level passed on
            // unchanged.
            pool.clear();
        }

        @Override
        public void trimMemory(int level) {
            pool.trimMemory(level);
        }
    }
}
