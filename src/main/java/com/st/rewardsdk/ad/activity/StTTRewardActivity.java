package com.st.rewardsdk.ad.activity;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

/**
 * The module's own reward-video page, put in place of the ad SDK's by JiController.replaceIntentIfNeed.
 */
public class StTTRewardActivity extends TTRewardVideoActivity {
}
