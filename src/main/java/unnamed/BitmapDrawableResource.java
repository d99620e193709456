/*
 * The size is the bitmap's allocated byte count. release offers the bitmap to the
 * ReusableBitmapPool and recycles it only when the pool returns false, so a bitmap the pool
 * accepts stays usable for reuse.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * A drawable over a pooled bitmap; releasing it gives the bitmap back to the pool.
 */
public class BitmapDrawableResource extends ResourceWrapper<GlideBitmapDrawable> {
    private final ReusableBitmapPool bitmapPool;

    public BitmapDrawableResource(GlideBitmapDrawable drawable, ReusableBitmapPool bitmapPool) {
        super(drawable);
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int getSize() {
        return BitmapSizes.getSize(object.getBitmap());
    }

    @Override
    public void release() {
        if (!bitmapPool.release(object.getBitmap())) {
            object.getBitmap().recycle();
        }
    }
}
