/*
 * Static helpers only; the private constructor stops instances.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Byte sizes of bitmaps and the queues the pools keep.
 */
public final class BitmapSizes {
    private BitmapSizes() {
    }

    public static int getSize(Bitmap bitmap) {
        // This is the allocated size, which can exceed width times height times bytes per pixel
        // when a bitmap has been reused for a smaller image.
        return bitmap.getAllocationByteCount();
    }

    public static int getSize(int width, int height, Bitmap.Config config) {
        // Example: 100 x 50 in RGB_565 is 100 * 50 * 2 = 10000 bytes; a null config counts as 4
        // bytes per pixel. The product is computed in int arithmetic.
        return width * height * bytesPerPixel(config);
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }

    public static <T> Queue<T> createQueue(int size) {
        // size is only the starting capacity; the deque grows past it.
        return new ArrayDeque<>(size);
    }

    public static <T> Queue<T> create(int size) {
        return createQueue(size);
    }
}
