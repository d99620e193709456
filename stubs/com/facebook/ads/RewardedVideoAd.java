// Stand-in for Facebook Audience Network's RewardedVideoAd: loads at once, and show() plays nothing and reports the video watched, then closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {}

    public void setAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    public void loadAd() {
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() { return loaded; }

    /**
     * The callbacks fire before show returns; Audience Network fires them later, as its video
     * activity plays.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
