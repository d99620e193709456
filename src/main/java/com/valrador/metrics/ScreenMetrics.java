/*
 * Reads the display height once, when the class loads, and derives both bounds from it; for
 * example, 1920 gives 640 and 1920.
 */
package com.valrador.metrics;

import android.content.res.Resources;

/**
 * Screen height and the band of panel positions that the overlay scales over: from a third of the
 * screen (full size) to the bottom (no size).
 */
public class ScreenMetrics {

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int getLowerBound() {
        return screenHeight / 3;
    }

    public static int getUpperBound() {
        return screenHeight;
    }
}
