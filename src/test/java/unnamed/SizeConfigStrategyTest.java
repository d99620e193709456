/*
 * Checks SizeConfigStrategy's reuse rule with one pooled 100 x 100 ARGB_8888 bitmap. A request
 * that the pooled bitmap exceeds by more than 8x gets null. A 50 x 50 request gets the same bitmap
 * back, resized to 50 wide, and the pool is empty afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SizeConfigStrategyTest {
    @Test
    public void reusesLargerBitmapUpToEightTimesTheRequest() {
        SizeConfigStrategy strategy = new SizeConfigStrategy();
        Bitmap pooled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        strategy.put(pooled);
        // 10 px asks for 400 bytes; the pooled 40000 bytes is more than 8x that.
        assertNull(strategy.get(10, 10, Bitmap.Config.ARGB_8888));
        // 50 x 50 x 4 = 10000 bytes; the pooled 40000 bytes is 4x that, within the 8x limit.
        Bitmap reused = strategy.get(50, 50, Bitmap.Config.ARGB_8888);
        assertSame(pooled, reused);
        assertEquals(50, reused.getWidth());
        // The earlier get took the bitmap out, so nothing is left to remove.
        assertNull(strategy.removeLast());
    }
}
