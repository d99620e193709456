/*
 * Process-wide static slot for one Activity; reads return null until setActivity runs, and each
 * set replaces the previous one.
 */
package com.st.adsdk;

import android.app.Activity;

/**
 * The activity that last asked for an ad.
 */
public class NActivity {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity value) {
        activity = value;
    }
}
