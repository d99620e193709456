/*
 * Decides for each activity whether the main or the timer statistics skip it.
 */
package unnamed;

import android.app.Activity;

/**
 * Which activities the app-duration statistics leave out.
 */
public interface ActivityFilter {
    boolean isMainFiltered(Activity activity);

    boolean isTimerFiltered(Activity activity);
}
