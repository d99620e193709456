/*
 * Starts the ad SDK: builds the AdSdkInitializer singleton for the given context, then sets the
 * device ids for that same context.
 */
package com.st.adsdk;

import android.content.Context;

import unnamed.AdSdkInitializer;
import unnamed.SdkInitializer;

/**
 * The ad SDK's entry, probed by name at start.
 */
public class AdSdkEntry {
    public AdSdkEntry() {
    }

    public static void init(Context context) {
        AdSdkInitializer.getInstance(context);
        // The ad SDK sets the device ids, which the start sets itself only without it.
        SdkInitializer.initDeviceId(context);
    }
}
