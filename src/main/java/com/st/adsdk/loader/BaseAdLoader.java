/*
 * Loads ads for one module by trying its configured ad IDs one after another, then reports the
 * collected results through a LoadCallback. loadAd runs a chain of checks, and then loadFromIds
 * starts a timeout for the current ID and hands off to a style-specific load hook. The onAdLoaded
 * and onAdFailed handlers cancel that timer and move on to the next ID. When the IDs run out, the
 * accumulated AdLoadSummary is delivered. The remaining handlers send show, click, close and
 * reward events to the tracker and forward them to the callback.
 */
package com.st.adsdk.loader;

import android.text.TextUtils;

import com.snail.utilsdk.LogUtil;
import com.snail.utilsdk.NetworkUtil;
import com.snail.utilsdk.StringUtil;
import com.snail.utilsdk.VersionUtil;
import com.st.adsdk.AdParams;
import com.st.adsdk.AdStyle;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoadTimer;
import unnamed.AdLoadSummary;
import unnamed.ModuleConfig;
import unnamed.AdEventTracker;
import unnamed.RewardItem;
import unnamed.TaskRunner;

public abstract class BaseAdLoader {

    /**
     * Taken from the module config in each loadAd call and printed by logAd; it is shared by every
     * load run on this instance.
     */
    protected int moduleId;
    /**
     * Refreshed from getAdType at the start of every loadAd, even when the callback is null, so
     * log lines always carry the current subclass's type.
     */
    protected String adType;

    /**
     * Every early exit except a null callback reports onLoadFinished(null). The checks run in this
     * order: params, config, network, platform version, canLoad, then context and IDs.
     */
    public void loadAd(final AdLoadController.LoadCallback callback) {
        adType = getAdType();
        if (callback == null) {
            return;
        }
        final AdParams moduleVo = callback.getAdParams();

        if (moduleVo == null) {
            callback.onLoadFinished(null);
            return;
        }
        final ModuleConfig configVo = moduleVo.getModuleData().config;
        if (configVo == null) {
            callback.onLoadFinished(null);
            return;
        }

        moduleId = configVo.getModuleId();

        if (!NetworkUtil.isNetworkAvailable(moduleVo.getContext())) {
            if (LogUtil.isDebug()) {
                logAd("广告填充失败，因网络问题!", configVo.getAdStyle());
            }
            callback.onLoadFinished(null);
            return;
        }
        if (!VersionUtil.isAboveGingerbread) {
            if (LogUtil.isDebug()) {
                logAd("广告填充失败，android sdk above 2.3 required!", configVo.getAdStyle());
            }
            callback.onLoadFinished(null);
            return;
        }

        // Subclass hook that can veto a load before any ID is tried; the default allows all loads.
        if (!canLoad(configVo)) {
            callback.onLoadFinished(null);
            return;
        }

        final String[] adIds = configVo.getAdIds();
        // A null context, null ID array or empty array ends the load here, before any work is
        // posted to TaskRunner.
        if (moduleVo.getContext() == null || adIds == null || adIds.length < 1) {
            if (LogUtil.isDebug()) {
                logAd("广告填充失败,广告id is null", configVo.getAdStyle());
            }
            callback.onLoadFinished(null);
            return;
        }
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // Index -1 means "none tried yet", so loadFromIds begins with the ID at position
                // 0.
                loadFromIds(adIds, -1, configVo, new AdLoadSummary(), moduleVo, callback);
            }
        });
    }

    /**
     * Builds one line with the module ID, ad type and style in front of msg; adStyle + "" turns a
     * null style into the text "null" rather than failing.
     */
    protected void logAd(String msg, AdStyle adStyle) {
        LogUtil.print("Ad_SDK", String.format("[module:%d] --[广告类型:%s]--[adStyle:%s]--%s", moduleId, adType, adStyle + "", msg));
    }

    protected boolean canLoad(ModuleConfig adConfigVo){
        return true;
    }

    /**
     * index is the last ID already handled, and i is the one to try now. With two IDs, the first
     * call gets -1 and loads i=0, and the handler then passes 0 to load i=1. Passing 1 gives i=2,
     * which equals the length, so the summary is returned. Empty IDs are skipped by recursing
     * straight away, with no timer or event.
     */
    protected void loadFromIds(final String[] adIds, final int index, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback) {
        int i = index + 1;
        if (adIds.length <= i) {
            callback.onLoadFinished(summaryBuilder);
            return;
        }
        final String adId = StringUtil.valueOf((Object) adIds[i]);
        if (TextUtils.isEmpty(adId) ) {
            loadFromIds(adIds, i, configVo, summaryBuilder, moduleVo, callback);
            return;
        }
        final long start = System.currentTimeMillis();
        final AdLoadTimer timer = new AdLoadTimer(configVo.getAdStyle());
        // The timeout length comes from a fresh buildLoader result for each ID. If it fires, the
        // load reports null and this chain stops. A later onAdLoaded or onAdFailed for the same ID
        // then sees isTimedOut and returns without advancing.
        timer.start(buildLoader(moduleVo).getTimeout(), new AdLoadTimer.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (LogUtil.isDebug()) {
                    logAd("广告加载超时，adId=" + adId, configVo.getAdStyle());
                }
                callback.onLoadFinished(null);
                AdEventTracker.trackAdRequestOut(moduleVo, adId, timer).send();
                timer.cancel();
            }
        }, null);

        // Styles are checked in the order banner, full, native, reward video. A style that matches
        // none still has its timer started but no load hook, so only the timeout ends that run.
        if (configVo.getAdStyle().isBanner()) {
//加载BANNER类型广告
            if (LogUtil.isDebug()) {
                logAd("加载banner广告", configVo.getAdStyle());
            }
            loadBanner(adIds, configVo, summaryBuilder, moduleVo, callback, i, adId, start, timer);
        } else if (configVo.getAdStyle().isFull()) { //加载FULL类型广告
            if (LogUtil.isDebug()) {
                logAd("加载Full广告", configVo.getAdStyle());
            }
            // these full-screen styles are loaded on a separate thread
            if (configVo.getAdStyle().isFullVideo() || configVo.getAdStyle().isFullNative() || configVo.getAdStyle().isFullSplash()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadFullScreen(adIds, configVo, summaryBuilder, moduleVo, callback, i, adId, start, timer);
                    }
                }).start();
            } else {
                loadFullScreen(adIds, configVo, summaryBuilder, moduleVo, callback, i, adId, start, timer);
            }
        } else if (configVo.getAdStyle().isNative()) { //加载NATIVE类型广告
            if (LogUtil.isDebug()) {
                logAd("加载Native广告", configVo.getAdStyle());
            }
            loadNative(adIds, configVo, summaryBuilder, moduleVo, callback, i, adId, start, timer);
        } else if (configVo.getAdStyle().isRewardVideo()) { //加载VIDEO类型广告
            if (LogUtil.isDebug()) {
                logAd("加载RewardsVedio广告", configVo.getAdStyle());
            }
            loadRewardVideo(adIds, configVo, summaryBuilder, moduleVo, callback, i, adId, start, timer);
        }
    }

    /**
     * The base hooks only send a request event and never call onAdLoaded or onAdFailed, so with
     * them the run ends only when the timer fires.
     */
    protected void loadBanner(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        AdEventTracker.trackAdRequest(moduleVo, configVo.getAdStyle(), adId, null).send();
    }

    protected void loadFullScreen(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        AdEventTracker.trackAdRequest(moduleVo, configVo.getAdStyle(), adId, null).send();
    }

    protected void loadNative(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        AdEventTracker.trackAdRequest(moduleVo, configVo.getAdStyle(), adId, null).send();
    }

    protected void loadRewardVideo(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        AdEventTracker.trackAdRequest(moduleVo, configVo.getAdStyle(), adId, null).send();
    }

    /**
     * Elapsed milliseconds since this ID started are sent with the event before the timeout check,
     * so late results are still tracked.
     */
    protected void onAdLoaded(AdParams moduleVo, AdStyle adStyle, String adId, Object extra, long start, AdLoadTimer timer, AdLoadSummary summaryBuilder, Object adObj, ModuleConfig configVo, String[] adIds, int index, AdLoadController.LoadCallback callback) {
        AdEventTracker.trackAdRequestRetry(moduleVo, adStyle, adId, extra, System.currentTimeMillis() - start).send();
        if (timer.isTimedOut()) {
            if (LogUtil.isDebug()) logAd("onAdLoaded-" + "已经超时，adId=" + adId, adStyle);
            return;
        } else {
            if (LogUtil.isDebug()) logAd("取消定时任务，adId=" + adId, adStyle);
            timer.cancel();
        }
        // The ad is wrapped in a one-element list, stored in the summary under its ID, and bound
        // to the module. The finally block moves on to the next ID even if this step throws, so a
        // bad summary entry never stalls the chain.
        try {
            List adObjs = new ArrayList();
            adObjs.add(adObj);
            summaryBuilder.addAdObjects(adId, adObjs);
            summaryBuilder.bind(moduleVo, configVo, null);
            logAd("onAdLoaded，adId=" + adId + "-adViewSize=" + adObjs.size() + "-adView=" + adObj, adStyle);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A successful ID does not end the run; every remaining ID is still tried and added to
            // the same summary.
            loadFromIds(adIds, index, configVo, summaryBuilder, moduleVo, callback);

        }
    }

    /**
     * The failure event and its elapsed time are sent before the timeout check, so failures that
     * arrive after a timeout are still recorded.
     */
    protected void onAdFailed(AdParams moduleVo, AdStyle adStyle, String adId, Object extra, long start, String message, String[] adIds, int index, ModuleConfig configVo, AdLoadSummary summaryBuilder, AdLoadController.LoadCallback callback, AdLoadTimer timer) {
        AdEventTracker.trackAdRequestFail(moduleVo, adStyle, adId, extra, System.currentTimeMillis() - start, message).send();
        if (LogUtil.isDebug()) logAd("onAdFailed，adId=" + adId + "--" + "reson:" + message, adStyle);

        if (timer.isTimedOut()) {
            if (LogUtil.isDebug()) logAd("已经超时，adId=" + adId, adStyle);
            return;
        } else {
            if (LogUtil.isDebug()) logAd("取消定时任务，adId=" + adId, adStyle);
            timer.cancel();
        }
        // Moves to the next ID only when the timer had not fired, just as onAdLoaded does.
        loadFromIds(adIds, index, configVo, summaryBuilder, moduleVo, callback);
    }

    protected void onAdClosed(AdParams moduleVo, AdLoadSummary summaryBuilder, AdStyle adStyle, String adId, Object extra, AdLoadController.LoadCallback callback, Object adView) {
        // The close time is looked up in the summary by the ad view, so it depends on that view
        // having been stored there.
        AdEventTracker.trackAdClose(moduleVo, adStyle, adId, extra, summaryBuilder.getCloseTime(adView)).send();
        if (LogUtil.isDebug()) logAd("onAdClosed，adId=" + adId, adStyle);
        callback.onAdClosed(adView);
    }

    protected void onAdClicked(AdParams moduleVo, AdLoadSummary summaryBuilder, AdStyle adStyle, String adId, Object extra, AdLoadController.LoadCallback callback, Object adView) {
        AdEventTracker.trackAdClick(moduleVo, adStyle, adId, extra, summaryBuilder.getClickTime(adView)).send();
        callback.onAdClicked(adView);
        if (LogUtil.isDebug()) logAd("onAdClicked，adId=" + adId, adStyle);
    }

    protected void onAdShowed(AdParams moduleVo, AdLoadSummary summaryBuilder, AdStyle adStyle, String adId, Object extra, AdLoadController.LoadCallback callback, Object adView) {
        // Read once so the tracked event and the debug log show the same value.
        long time = summaryBuilder.getShowTime(adView);
        AdEventTracker.trackAdShow(moduleVo, adStyle, adId, extra, time).send();
        callback.onAdShowed(adView);
        if (LogUtil.isDebug()) logAd("onAdShowed，adId=" + adId + ",time=" + time, adStyle);
    }

    protected void onRewarded(AdParams moduleVo, AdLoadSummary summaryBuilder, AdStyle adStyle, String adId, Object extra, AdLoadController.LoadCallback callback, Object adView, Object rewardType) {
        // Unlike the other events, the reward time is keyed by rewardType rather than by the ad
        // view.
        AdEventTracker.trackAdRewarded(moduleVo, adStyle, adId, extra, summaryBuilder.getRewardTime(rewardType)).send();
        RewardItem rewardItem = new RewardItem();
        rewardItem.setRewardType(rewardType);
        // Only a Unity FinishState other than COMPLETED marks the reward incomplete; reward types
        // of any other kind, and null, are passed on as complete.
        if (rewardType != null && rewardType instanceof UnityAds.FinishState && rewardType != UnityAds.FinishState.COMPLETED) {
            rewardItem.markIncomplete();
        }
        callback.onRewarded(adView, rewardItem);
        if (LogUtil.isDebug()) logAd("onRewarded，adId=" + adId, adStyle);
    }

    /**
     * Called once per ID attempt in loadFromIds, only to read the timeout for that attempt.
     */
    abstract AdConfig buildLoader(AdParams moduleVo);

    /**
     * Supplies the type label that loadAd stores in adType for log lines.
     */
    abstract String getAdType();
}
