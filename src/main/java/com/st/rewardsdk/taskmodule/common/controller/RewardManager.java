/*
 * Runs the reward video flow through JiController: it loads an ad and shows it only if the load
 * succeeds. Observers first get loadRewardVideo with the load result. After a successful load they
 * also get watchRewardVideoOver, which says whether onRewarded fired before the ad closed or
 * failed. The tag, coin, task id and name are captured by the callbacks and passed back unchanged,
 * so observers can tell requests apart by tag.
 */
package com.st.rewardsdk.taskmodule.common.controller;

import android.app.Activity;

import com.st.rewardsdk.ad.ILoadAdListener;
import com.st.rewardsdk.ad.IShowAdListener;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a reward video for a requester and tells every observer how it went.
 */
public class RewardManager {
    private static RewardManager sInstance;
    /**
     * Every request notifies all registered observers, not only its requester.
     */
    private final List<IRewardObserver> mObservers = new ArrayList<>();

    public static RewardManager getInstance() {
        if (sInstance == null) {
            sInstance = new RewardManager();
        }
        return sInstance;
    }

    public void registerRewardObservers(IRewardObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterRewardObservers(IRewardObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Loads and shows a reward video.
     *
     * @param tag  the requester, handed back to the observers
     * @param coin the reward the video pays
     */
    public void loadRewardView(final Activity activity, final String tag, final long coin, final String taskId, final String taskName) {
        JiController.getsInstance().loadRewardAd(activity, new ILoadAdListener() {
            @Override
            public void onAdLoaded() {
                // Observers hear of the load before the ad is shown.
                for (IRewardObserver o : new ArrayList<>(mObservers)) {
                    o.loadRewardVideo(tag, true, taskId);
                }
                JiController.getsInstance().showRewardAd(activity, new IShowAdListener() {
                    // Each show creates a new listener, so this flag belongs to one playback.
                    private boolean mRewarded;

                    @Override
                    public void onRewarded() {
                        mRewarded = true;
                    }

                    @Override
                    public void onClose() {
                        // Closing after onRewarded reports true; closing before it reports false.
                        notifyOver(mRewarded);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A show failure reports no reward, with the same coin and task details.
                        notifyOver(false);
                    }

                    private void notifyOver(boolean rewarded) {
                        for (IRewardObserver o : new ArrayList<>(mObservers)) {
                            o.watchRewardVideoOver(tag, rewarded, coin, taskId, taskName);
                        }
                    }
                });
            }

            @Override
            public void onAdFailed(String msg) {
                // A failed load ends the request; no watch callback follows.
                for (IRewardObserver o : new ArrayList<>(mObservers)) {
                    o.loadRewardVideo(tag, false, taskId);
                }
            }
        });
    }
}
