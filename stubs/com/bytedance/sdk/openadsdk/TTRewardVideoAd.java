// Stand-in for TouTiao/Pangle's TTRewardVideoAd: showing plays nothing and reports the video watched, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onRewardVerify(boolean verified, int amount, String name);
        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    /**
     * The callbacks run before this returns, not later as the SDK's video plays.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener != null) {
            listener.onAdShow();
            listener.onRewardVerify(true, 1, "");
            listener.onAdClose();
        }
    }
}
