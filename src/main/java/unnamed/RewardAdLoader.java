/*
 * Starts a load for a position through the shared AdManager, passing null for two arguments and
 * false for the last.
 */
package unnamed;

import android.app.Activity;

/**
 * Preloads the reward video of a position for the reward module's task page.
 */
public class RewardAdLoader {
    public static void preload(int position, Activity activity) {
        AdManager.getInstance().load(position, activity, null, null, false);
    }
}
