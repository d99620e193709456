/*
 * Callback pair that a reward-video show reports through: first the reward outcome, then the ad's
 * removal.
 */
package com.st.ad.adSdk.viewLifecycle;

import unnamed.RewardItem;

/**
 * Told once a rewarded video ends: the reward (isFail when none is due), then that the ad is gone.
 */
public interface RewardListener {
    void onRewarded(RewardItem item, boolean isFail);

    void onAdDestroy();
}
