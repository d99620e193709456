// Stand-in for Unity Ads: every placement is ready at once; show() plays nothing.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /**
     * Any non-empty id counts as ready here, whereas Unity Ads reports ready only once an ad for
     * that placement has loaded.
     */
    public static boolean isReady(String placementId) { return placementId != null && !placementId.isEmpty(); }

    public static void show(Activity activity, String placementId) {}
}
