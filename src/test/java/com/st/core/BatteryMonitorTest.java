/*
 * Checks that the battery monitor's elapsed time follows the main looper's clock and restarts when
 * its broadcast arrives, while the temperature stays 0.
 */
package com.st.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class BatteryMonitorTest {

    // The monitor's action and extra names are hidden (blank) strings, so it listens for the blank
    // action, which only restarts its timing; level and temperature are never read.
    @Test
    public void blankActionRestartsTimingOnly() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryMonitor monitor = BatteryMonitor.getInstance(app);
        // Moving the looper's clock one minute ahead advances the monitor's count, so at least
        // 60000 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(monitor.getElapsedTime() >= 60000);

        // The temperature extra is included so that the zero temperature asserted below shows it
        // was ignored.
        app.sendBroadcast(new Intent("").putExtra("temperature", 315));
        shadowOf(Looper.getMainLooper()).idle();

        // Less than 1000 ms means the broadcast restarted the count.
        assertTrue(monitor.getElapsedTime() < 1000);
        assertEquals(0f, monitor.getTemperature(), 0f);
    }
}
