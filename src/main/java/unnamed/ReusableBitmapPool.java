/*
 * Hands out and takes back bitmaps by size and config so callers can reuse pixel memory. clear
 * empties the pool, and trimMemory shrinks it for a given level.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A pool of bitmaps to reuse. createEmptyBitmap gives a cleared bitmap, obtainBitmap one whose
 * pixels may be dirty; both give null when none fits. release returns false when the pool refuses.
 */
public interface ReusableBitmapPool {
    Bitmap createEmptyBitmap(int width, int height, Bitmap.Config config);

    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    void clear();

    void trimMemory(int level);

    boolean release(Bitmap bitmap);
}
