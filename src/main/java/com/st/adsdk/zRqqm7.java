package com.st.adsdk;

import android.content.Context;

import unnamed.AdSdkInitializer;

/**
 * The ad SDK's entry, probed by name at start.
 */
public class zRqqm7 {
    public zRqqm7() {
    }

    public static void init(Context context) {
        AdSdkInitializer.getInstance(context);
    }
}
