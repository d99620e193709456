/*
 * Static flags that onShow sets, and that onHide clears only when the hide names the same notice
 * and icon flow as the last show.
 */
package unnamed;

/**
 * Whether a permission guide is showing, and for which flow.
 */
public class GuideStateManager {

    private static boolean showing;
    private static boolean notice;
    private static boolean iconIn;

    public static void onShow(boolean isNotice, boolean isIconIn) {
        showing = true;
        notice = isNotice;
        iconIn = isIconIn;
    }

    public static void onHide(boolean isNotice, boolean isIconIn) {
        if (notice == isNotice && iconIn == isIconIn) {
            showing = false;
        }
    }
}
