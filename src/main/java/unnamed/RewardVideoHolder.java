/*
 * Holds a loaded reward video ad, its interaction listener and the Activity used to show it;
 * setActivity swaps the Activity before showing.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频广告持有者
 */
public class RewardVideoHolder {
    public TTRewardVideoAd rewardVideoAd;
    public TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    private Activity activity;

    public RewardVideoHolder(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false and does nothing if either the ad or the activity is null. The listener is
     * attached just before showing, so the current value of interactionListener is the one used.
     */
    public boolean showAd() {
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            rewardVideoAd.showRewardVideoAd(activity);
            return true;
        }
        return false;
    }
}
