/*
 * Every call goes to AdManager.load with the module id; the activity, the listeners and the final
 * flag decide whether it only loads or also shows.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.st.ad.adSdk.viewLifecycle.RewardListener;

/**
 * The game's door to the ads, by module id (1001 interstitial, 1002 banner, 1003 native, 1101
 * video, ...).
 */
public class CoreConfig {
    private final AdManager ads = AdManager.getInstance();

    public void preload(int moduleId) {
        // Preload passes no activity, listener or reward listener, and false, so it only loads.
        ads.load(moduleId, null, null, null, false);
    }

    public void load(int moduleId, AdListener listener) {
        ads.load(moduleId, null, listener, null, false);
    }

    public void show(int moduleId, Activity activity) {
        ads.load(moduleId, activity, null, null, true);
    }

    public void showInterstitial(int moduleId, Activity activity) {
        show(moduleId, activity);
    }

    public void showVideo(int moduleId, Activity activity, RewardListener listener) {
        ads.load(moduleId, activity, null, listener, true);
    }

    public boolean isReady(int moduleId) {
        // Every readiness check, whatever the ad kind, asks whether AdManager has an ad source for
        // the module id.
        return ads.getAdSource(moduleId) != null;
    }

    public boolean isVideoReady(int moduleId) {
        return isReady(moduleId);
    }

    public boolean isCardReady(int moduleId) {
        return isReady(moduleId);
    }

    public boolean isBannerReady(int moduleId, ViewGroup container) {
        return isReady(moduleId);
    }
}
