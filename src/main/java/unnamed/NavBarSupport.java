/*
 * Static navigation-bar state. useRawSize records whether the device lacks a permanent menu key,
 * and answers true only when that holds and enabled is set.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Navigation-bar handling for DisplayUtils: when enabled and the device has no hardware keys, the
 * bar is shown and the raw screen size is used.
 */
public class NavBarSupport {

    public static boolean enabled = false;
    private static boolean visible;

    public static boolean isVisible() {
        // Reflects the last useRawSize call; false before any call.
        return visible;
    }

    public static boolean useRawSize(Context context) {
        visible = !ViewConfiguration.get(context).hasPermanentMenuKey();
        return enabled && visible;
    }
}
