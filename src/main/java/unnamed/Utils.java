/*
 * Rasterises a Drawable into a new ARGB_8888 Bitmap whose size is the drawable's intrinsic size
 * scaled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Utils {
    /** Draws the drawable into a new bitmap of its intrinsic size times scale (at least 1 x 1). */
    public static Bitmap drawableToBitmap(Drawable drawable, float scale) {
        // The cast truncates toward zero and the clamp keeps the size at least 1: intrinsic width
        // -1 (no size) or 2 × 0.4 = 0.8 both give 1. createBitmap rejects a zero size.
        int w = Math.max(1, (int) (drawable.getIntrinsicWidth() * scale));
        int h = Math.max(1, (int) (drawable.getIntrinsicHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable is stretched to fill it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
