/*
 * Polls a condition up to 500 times. Before each check it idles the Robolectric main looper so
 * posted callbacks run, and it sleeps 20 ms between checks, so it waits roughly 10 s before
 * returning false.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until the condition holds (the ad and stats flows also use other threads). */
public class AdTestSupport {
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
