/*
 * Stores two test flags in static fields, so the last call to each setter holds for the whole
 * process.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The revenue module's start: keeps its test switches.
 */
public class LBITD_ {
    private static boolean adsInTest;
    private static boolean adTest;

    public static void init(Context context, Application application) {
    }

    public static void setAdsInTest(boolean value) {
        adsInTest = value;
    }

    public static void setAdTest(boolean value) {
        adTest = value;
    }
}
