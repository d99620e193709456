/*
 * Bridges the reward module's ad calls to CoreConfig by position, translating CoreConfig's
 * listeners into ILoadAdListener and IShowAdListener calls.
 */
package com.st.rewardsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.st.ad.adSdk.viewLifecycle.RewardListener;

import unnamed.AdHolder;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.CoreConfig;
import unnamed.RewardItem;
import unnamed.SdkInitializer;

/**
 * The reward module's ads, handed on to the app's ad pipeline (CoreConfig) by ad position. A
 * native ad is only preloaded (a stand-in: no ad is drawn into a container; see README).
 */
public class JiAdManager {

    public static void loadRewardAd(int position, Activity activity, final ILoadAdListener listener) {
        CoreConfig ads = SdkInitializer.getCoreConfig();
        // A ready video is reported as loaded at once, synchronously and without starting a new
        // load.
        if (ads.isVideoReady(position)) {
            listener.onAdLoaded();
            return;
        }
        ads.load(position, new AdListener() {
            @Override
            public void onAdFinish(int type, AdHolder holder, boolean success, AdRequest request) {
                // The AdHolder and request are not passed on; the listener only learns of success
                // or gets a fixed failure message.
                if (success) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed("激励视频加载失败");
                }
            }
        });
    }

    public static void showRewardAd(int position, Activity activity, final IShowAdListener listener) {
        SdkInitializer.getCoreConfig().showVideo(position, activity, new RewardListener() {
            @Override
            public void onRewarded(RewardItem item, boolean isFail) {
                // Only a reward that did not fail reaches onRewarded; onClose always follows on
                // destroy, with or without a reward, and this method never calls onFailed.
                if (!isFail) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onAdDestroy() {
                listener.onClose();
            }
        });
    }

    public static void load2ShowNativeAd(int position, ViewGroup container) {
        SdkInitializer.getCoreConfig().preload(position);
    }
}
