package unnamed;

import android.graphics.Bitmap;

/**
 * A ReusableBitmapPool that holds nothing. Both getters return null, release returns false, and clear and
 * trim do nothing.
 */
public class NullBitmapHandler implements ReusableBitmapPool {
    @Override
    public Bitmap createEmptyBitmap(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public boolean release(Bitmap bitmap) {
        return false;
    }
}
