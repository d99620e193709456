/*
 * Shows a Unity Ads full-screen placement in an activity and reports whether that placement is
 * ready.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.snail.utilsdk.LogUtils;
import com.st.adsdk.NActivity;
import com.unity3d.ads.UnityAds;

public class UnityFullScreenAd {

    private Activity activity;
    private String placementId;

    public UnityFullScreenAd(Activity activity) {
        this.activity = activity;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void show() {
        // If no activity was given to the constructor, falls back to NActivity.getActivity() at
        // show time.
        if (activity == null) {
            activity = NActivity.getActivity();
        }
        LogUtils.log("Ad_SDK", "show UnityFullAd activity:" + activity);
        // Nothing is shown while the placement id is unset or empty.
        if (!TextUtils.isEmpty(placementId)) {
            UnityAds.show(activity, placementId);
        }
    }

    public boolean isReady() {
        return UnityAds.isReady(placementId);
    }
}
