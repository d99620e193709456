/*
 * Tests DisplayUtils under Robolectric with the xxhdpi qualifier. After initMetrics reads the
 * app's display metrics, dpToPx scales by their density, the raw width and height getters must
 * return the metrics' sizes, and orientation must be 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class DisplayUtilsTest {

    // The window-service, class and method names are hidden (blank) strings, so the raw and real
    // sizes fall back to the metrics size; the metrics themselves are read.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void metricsAreReadAndRawSizeFallsBackToThem() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        DisplayUtils.initMetrics(app);

        // xxhdpi has a density of 3, so 10 dp gives 30 px.
        assertEquals(30, DisplayUtils.dpToPx(10));
        assertEquals(metrics.heightPixels, DisplayUtils.getRawHeight(app));
        assertEquals(metrics.widthPixels, DisplayUtils.getRawWidth(app));
        assertEquals(2, DisplayUtils.orientation);
    }
}
