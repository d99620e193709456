/*
 * Shows a Unity Ads placement on the given activity once a placement id is set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

public class UnityInterstitial {
    private String placementId;

    private Activity activity;

    public UnityInterstitial(Activity activity) {
        this.activity = activity;
    }


    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void show() {
        // An empty or unset id makes show do nothing. isReady passes the id to UnityAds without
        // this check.
        if (!TextUtils.isEmpty(placementId)) {
            UnityAds.show(activity, placementId);
        }
    }

    public boolean isReady() {
        return UnityAds.isReady(placementId);
    }
}
