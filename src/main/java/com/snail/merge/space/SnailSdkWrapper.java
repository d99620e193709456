/*
 * Connects the game's DataStore calls to an Android ad SDK and event tracker, using fixed slot
 * ids. The constructor reads the device language and first-install time, seeds the flag and config
 * maps, and loads slot 1003 at once. Two seconds later it preloads 1001–1003 and 1201 and shows
 * 1101, 1102 and 1202. Most SDK calls are posted to the activity's UI thread and check again that
 * activity is present when they run. setPair shows a rewarded video and remembers the game's video
 * position, and checkVideoAdFinish consumes that position once, posting onVideoAdFinish to the
 * game thread for the listener stored by setItem and cleared by releaseHelper.
 */
package com.snail.merge.space;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GeometryUtils;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.SdkConfig;
import com.st.rewardsdk.controller.JiController;

import unnamed.AdRequest;
import unnamed.SdkInitializer;
import unnamed.RewardItem;
import unnamed.AdListener;
import unnamed.EventTracker;
import unnamed.AdHolder;

/**
 * Android 端广告 SDK 封装层，负责广告的预加载与展示，以及任务事件的上报。
 */
public class SnailSdkWrapper implements DataStore {
    private final String logTag = "SnailGameSdk";
    private AndroidLauncher activity;
    AdStateListener adListener;
    /**
     * -1 marks not yet read; the constructor replaces it with firstInstallTime, or with 0 when the
     * package info is null, and it stays -1 if the lookup throws.
     */
    private long installTime = -1L;
    /**
     * -1 means no rewarded video is waiting for a result; setPair sets it and checkVideoAdFinish
     * resets it.
     */
    private int pendingVideoPosition = -1;
    /**
     * boolFlags answers setFlag, while configMap is handed out by getValues and updated by
     * refreshConfig.
     */
    private ObjectMap<String, Boolean> boolFlags = new ObjectMap<>();
    private ObjectMap<String, Object> configMap = new ObjectMap<>();
    private final String languageCode;

    /**
     * Slot ids passed to the SDK: 1001 serves setCount and removeValue, 1101 serves setPair, and
     * 1003 is loaded with adEventListener in preloadRewardAd.
     */
    private final int interstitialAdId = 1001;
    private final int bannerAdId = 1002;
    private final int nativeAdId = 1003;
    private final int videoAdId = 1101;
    private final int rewardVideoAdId = 1102;
    private final int gridAdId = 1201;
    private final int gridAdIdLarge = 1202;

    private Runnable refreshRunnable;
    private boolean loadingFinished = false;

    SnailSdkWrapper(AndroidLauncher activity) {
        this.activity = activity;
        this.languageCode = activity.getResources().getConfiguration().locale.getLanguage();
        // Always true here, since the field initializer sets -1 before the constructor body runs.
        if (installTime == -1) {
            try {
                PackageInfo pkgInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                installTime = pkgInfo == null ? 0L : pkgInfo.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolFlags.put("testmode", SdkConfig.getBoolean("testmode"));
        boolFlags.put("isLog", LogUtils.isLogEnabled());
        configMap.put("isNetworkOK", true);
        // This value is overwritten with the device language by the refreshConfig call on the next
        // line.
        configMap.put("language", "zh");
        refreshConfig();

        // Handler() with no Looper argument binds to the constructing thread's Looper, so the
        // constructor must run on a thread that has one. The batch runs 2000 ms later on that
        // thread, while preloadRewardAd below runs immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAds();
                loadVideoAds();
                loadGridAds();
            }
        }, 2000L);
        preloadRewardAd();
    }

    /** 预加载插屏广告 */
    private void loadInterstitialAds() {
        preloadAd(interstitialAdId);
        preloadAd(bannerAdId);
        preloadAd(nativeAdId);
    }

    /** 显示视频广告 */
    public void loadVideoAds() {
        // Both video slots are shown, not preloaded, and each call goes through the UI thread.
        showAdOnUi(videoAdId);
        showAdOnUi(rewardVideoAdId);
    }

    /** 预加载并显示格子广告 */
    private void loadGridAds() {
        // Called from the delayed Handler runnable, so these SDK calls run on the constructor's
        // thread instead of going through runOnUiThread.
        SdkInitializer.getCoreConfig().preload(gridAdId);
        SdkInitializer.getCoreConfig().show(gridAdIdLarge, activity);
    }

    /** 在 UI 线程预加载指定广告 */
    public void preloadAd(final int adId) {
        if (activity != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SdkInitializer.getCoreConfig().preload(adId);
                }
            };
            activity.runOnUiThread(r);
        }
    }

    /** 在 UI 线程显示指定广告 */
    public void showAdOnUi(final int adId) {
        if (activity != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SdkInitializer.getCoreConfig().show(adId, activity);
                }
            };
            activity.runOnUiThread(r);
        }
    }

    boolean checkActivity() {
        if (activity == null) {
            if (GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog(logTag, "checkActivity false");
            }
            return false;
        }
        return true;
    }

    @Override
    public void setItem(AdStateListener listener) {
        this.adListener = listener;
    }
    @Override
    public void setCount(int count) {
        if (!checkActivity()) {
            return;
        }
        // The count argument is not used; the call only preloads the interstitial slot.
        activity.runOnUiThread(() -> SdkInitializer.getCoreConfig().preload(interstitialAdId));
    }

    @Override
    public void removeValue(final int positionId) {
        if (!checkActivity()) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again because the runnable runs later on the UI thread.
            if (!checkActivity()) {
                return;
            }
            if (GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog(logTag, "showIntersAd , positionId = " + positionId);
            }
            // If the interstitial is not ready, nothing is shown and nothing retries; positionId
            // appears only in the log.
            if (SdkInitializer.getCoreConfig().isReady(interstitialAdId)) {
                SdkInitializer.getCoreConfig().showInterstitial(interstitialAdId, activity);
            }
        });
    }

    @Override
    public void setPair(final int positionId, final int videoAdPosition) {
        if (!checkActivity()) {
            return;
        }
        // Stored before posting so the reward callback can find it. A second setPair before the
        // reward arrives overwrites it, and only the latest position is reported.
        this.pendingVideoPosition = videoAdPosition;
        activity.runOnUiThread(() -> {
            if (!checkActivity()) {
                return;
            }
            if (GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog(logTag, "showVideoAd , positionId = " + positionId);
            }
            // The SDK plays slot 1101 whatever positionId is passed.
            SdkInitializer.getCoreConfig().showVideo(videoAdId, activity,
                    new com.st.ad.adSdk.viewLifecycle.RewardListener() {
                        @Override
                        public void onRewarded(RewardItem reward, boolean isFail) {
                            // Only a successful reward reports "finish"; on failure
                            // pendingVideoPosition stays set and is reported by a later finish.
                            if (!isFail) {
                                checkVideoAdFinish("finish");
                                EventTracker.logEvent("watch_reward_video");
                            }
                        }
                        @Override
                        public void onAdDestroy() {
                        }
                    });
        });
    }

    @Override
    public boolean setFlag(String key, boolean defaultValue) {
        // defaultValue is returned only when the key is not set.
        if (boolFlags.containsKey(key)) {
            return boolFlags.get(key);
        }
        return defaultValue;
    }

    @Override
    public void clear() {
        if (!checkActivity()) {
            return;
        }
        // Created once and reused, so repeated clear calls post the same runnable.
        if (refreshRunnable == null) {
            refreshRunnable = () -> {
                if (!checkActivity()) {
                    return;
                }
                refreshConfig();
            };
        }
        activity.runOnUiThread(refreshRunnable);
    }

    void refreshConfig() {
        configMap.put("isNetworkOK", true);
        configMap.put("language", languageCode);
    }

    @Override
    public ObjectMap<String, Object> getValues() {
        // Returns the live map itself, so callers see later refreshConfig writes.
        return configMap;
    }

    public void releaseHelper() {
        // Notifies the listener and then drops it, so results that arrive later are discarded by
        // checkHelper.
        if (adListener != null) {
            adListener.onDismissed();
            adListener = null;
        }
    }

    boolean checkHelper() {
        if (adListener == null) {
            if (GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog(logTag, "checkHelper false");
            }
            return false;
        }
        return true;
    }

    public void checkVideoAdFinish(String result) {
        if (pendingVideoPosition == -1) {
            return;
        }
        // Copied and reset before anything else, so a second finish for the same video is ignored.
        // The reset also happens when the activity is gone, which drops that result.
        final int pos = pendingVideoPosition;
        pendingVideoPosition = -1;
        if (!checkActivity()) {
            return;
        }
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog(logTag, "checkVideoAdFinish :" + pos + ", state:" + result);
        }
        // The listener call moves to the game thread and is checked there, since releaseHelper may
        // clear the listener before the posted code runs.
        activity.postToGame(() -> {
            if (checkHelper()) {
                adListener.onVideoAdFinish(pos, result);
            }
        });
    }

    @Override
    public String getName() {
        PackageManager pm = activity.getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
            // The method returns null when the package cannot be found.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void setName(String event) {
        LogUtils.log(logTag, "finishTask \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 " + event);
        // A null event throws NullPointerException at this String switch. "unlockPlane" and
        // unknown names are only logged here, because unlockPlane is tracked by setIntValue
        // together with its plane id.
        switch (event) {
            case "buyPlane": {
                final String tag = "购买飞机";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("buy_plane");
                break;
            }
            case "mergePlane": {
                final String tag = "合成飞机";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("merge_plane");
                break;
            }
            case "speedBuff": {
                final String tag = "获得加速 BUFF";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("get_speed_buff");
                break;
            }
            case "unlockSpecialPlane": {
                final String tag = "永久解锁特殊战机";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("unlockSpecialPlane");
                break;
            }
            case "randomBuff": {
                final String tag = "获得随机 BUFF";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("random_Buff");
                break;
            }
            case "killBoss": {
                final String tag = "击败 6 个 Boss";
                LogUtils.print(JiController.TAG, tag);
                EventTracker.logEvent("kill_Boss");
                break;
            }
            case "unlockPlane":
            default:
                break;
        }
    }

    @Override
    public void setIntValue(String action, int planeId) {
        LogUtils.log(logTag, "finishTask \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 " + action + ",planeId : " + planeId);
        if (!"unlockPlane".equals(action)) {
            return;
        }
        LogUtils.print(JiController.TAG, "解锁飞机");
        // Each unlock logs ACH1 plus ACH followed by the plane id, so planeId 7 logs ACH1 and
        // ACH7; plane 35 also sends a game event.
        EventTracker.logAchievement("ACH1");
        EventTracker.logAchievement("ACH" + planeId);
        EventTracker.logEvent("unlock_plane");
        if (planeId == 35) {
            EventTracker.logGameEvent("unlock_plane");
        }
    }

    @Override
    public void reset() {
        String tag = "loading回调结束...";
        LogUtils.print(JiController.TAG, tag);
        // The flag is set before the tracker is told that loading finished.
        loadingFinished = true;
        EventTracker.trackLoadingFinished(activity);
    }

    /**
     * Passed to load for slot 1003. Close and click both ask the activity to refresh its ad state,
     * and any exception from that is swallowed so it does not reach the SDK callback.
     */
    private AdListener adEventListener = new AdListener() {
        @Override
        public void onAdFinish(int adType, AdHolder holder, boolean isReward, AdRequest request) {
            super.onAdFinish(adType, holder, isReward, request);
        }

        @Override
        public void onAdClose(AdRequest request, AdHolder holder) {
            super.onAdClose(request, holder);
            if (activity != null) {
                try {
                    activity.refreshAdState();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onAdClick(AdRequest request, AdHolder holder) {
            super.onAdClick(request, holder);
            if (activity != null) {
                try {
                    activity.refreshAdState();
                } catch (Exception e) {
                }
            }
        }
    };

    /** 检查 1003 广告位后在 UI 线程加载该广告 */
    public void preloadRewardAd() {
        // Readiness is checked once before posting and again with isCardReady on the UI thread.
        // prepareAdViews runs before load, and bannerContainer is then passed to isBannerReady.
        if (!AdReadyChecker.isVideoReady(nativeAdId)) {
            return;
        }
        if (activity != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!AdReadyChecker.isCardReady(nativeAdId)) {
                        return;
                    }
                    activity.prepareAdViews();
                    SdkInitializer.getCoreConfig().load(nativeAdId, adEventListener);
                    AdReadyChecker.isBannerReady(nativeAdId, activity.bannerContainer);
                }
            };
            activity.runOnUiThread(r);
        }
    }
}
