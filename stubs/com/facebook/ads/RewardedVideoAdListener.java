// Stand-in for Facebook Audience Network's RewardedVideoAdListener: adds the watched and closed callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
}
