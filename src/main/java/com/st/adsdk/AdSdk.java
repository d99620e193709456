/*
 * Hands ad code the Context held by the AdSdkCore singleton.
 */
package com.st.adsdk;

import android.content.Context;

import unnamed.AdSdkCore;

public class AdSdk {
    public static Context getContext() {
        return AdSdkCore.getInstance().getContext();
    }
}
