/*
 * Sends rewarded-video and card-ad requests from game screens to the ad manager, and turns video
 * close events into player rewards. Each video button handler pairs a VideoPoint ordinal with its
 * ad config and calls showVideo. showVideo reports the request, takes a two-second named timer
 * lock, remembers the point and asks adManager to play the ad. onVideoClosed later releases the
 * lock and then either rewards the pending point or shows a load-failure tip. Card ads go through
 * showCardAd instead, and the matching on...Show methods call setCount with the same position id.
 */
package com.snail.merge.space;

import com.ui.GeometryUtils;

public class AdPointHelper {
    ViewConfig context;
    ValueConfig config;
    DataStore adManager;
    public AdRewardReporter statsTracker;

    /**
     * True from an accepted showVideo until the next onVideoClosed. onVideoClosed does nothing
     * while it is false, so a repeated close event gives no second reward.
     */
    private boolean videoLocked;
    /**
     * Point id that onVideoClosed rewards; it is -1 until the first accepted showVideo.
     */
    private int pendingPointId;
    private int lastPositionId;
    private final String tag = "TagHelper";

    /**
     * Filled from VideoPoint.values() on each constructor call, so all instances share it.
     */
    public static VideoPoint[] videoPoints;

    public AdPointHelper(ViewConfig context) {
        pendingPointId = -1;
        lastPositionId = -1;
        videoPoints = VideoPoint.values();
        this.context = context;
        this.config = this.context.valueConfig;
        adManager = this.context.screenHost;
        statsTracker = new AdRewardReporter(context);
    }

    public void reset() {
        adManager.reset();
    }

    /**
     * pointId is a VideoPoint ordinal. The stats call runs before the lock test, so a tap that the
     * lock rejects is still reported.
     */
    public void showVideo(ValueConfig.BaseAdConfig adConfig, int pointId) {
        GeometryUtils.debugLog(tag, "showVideo...", "pointID=" + pointId, "positinID=" + adConfig.position_id, adConfig.isEnabled());
        statsTracker.rewardForAdType(pointId);
        // The named timer lasts 2 seconds, and requests are dropped while it exists unless
        // onVideoClosed removes it first.
        if (context.player.timer.hasNamed("LockVideoPointId"))
            return;

        videoLocked = true;
        pendingPointId = pointId;
        context.player.timer.add(2f, null, "LockVideoPointId");

        adConfig.checkLoadAB(adManager);
        // When GeometryUtils.rightToLeft is set, no ad is requested and the reward path runs at
        // once as a finished video. onVideoClosed reads pendingPointId, not its first argument, so
        // the point id set above still decides the reward.
        if (GeometryUtils.rightToLeft) {
            GeometryUtils.debugLog(tag, tag, "已开放测试功能，点击视频按钮直接获得奖励——————————————");
            onVideoClosed(pointId, "finish");
        } else
            adManager.setPair(adConfig.position_id, pointId);
    }

    public void onSpeedBuffClick() {
        GeometryUtils.debugLog(tag, "速度界面点击视频按钮....");
        int pointId = VideoPoint.SpeedBuffVideo.ordinal();
        showVideo(config.speedBuff, pointId);
    }

    public void onFreePlaneClick() {
        GeometryUtils.debugLog(tag, "商店界面点击免费飞机视频按钮....");
        int pointId = VideoPoint.FreePlaneVideo.ordinal();
        showVideo(config.freePlane, pointId);
    }

    public void onFreeLimitClick() {
        GeometryUtils.debugLog(tag, "免费上阵数界面点击视频按钮....");
        int pointId = VideoPoint.FreeLimitVideo.ordinal();
        showVideo(config.freeLimit, pointId);
    }

    public void onFreeParkClick() {
        GeometryUtils.debugLog(tag, "主界面底部点击➕按钮....");
        int pointId = VideoPoint.FreeParkVideo.ordinal();
        showVideo(config.freePark, pointId);
    }

    public void onFreeGoldClick() {
        GeometryUtils.debugLog(tag, "金币不足界面点击视频按钮....");
        // Point ids follow the enum's declaration order, not the order of these methods.
        // SpeedBuffVideo is 0, and FreeGoldVideo is 5 rather than 4 because FreeUpgradePlaneVideo
        // is declared before it.
        int pointId = VideoPoint.FreeGoldVideo.ordinal();
        showVideo(config.freeGold, pointId);
    }

    public void onFreeUpgradePlaneClick() {
        GeometryUtils.debugLog(tag, "免费升级飞机界面点击视频按钮....");
        int pointId = VideoPoint.FreeUpgradePlaneVideo.ordinal();
        showVideo(config.freeUpgradePlane, pointId);
    }

    public void onDoubleLevelUpClick() {
        GeometryUtils.debugLog(tag, "升级界面点击双倍升级奖励视频按钮....");
        int pointId = VideoPoint.DoubleLevelUpRewardVideo.ordinal();
        showVideo(config.doubleLevelReward, pointId);
    }

    public void onBuffBoxClick() {
        GeometryUtils.debugLog(tag, "Buff盒子弹窗点击视频按钮....");
        int pointId = VideoPoint.BuffBoxVideo.ordinal();
        showVideo(config.buffBox, pointId);
    }

    public void onBossResurrectionClick() {
        GeometryUtils.debugLog(tag, "Boss复活界面点击视频按钮....");
        int pointId = VideoPoint.BossResurrection.ordinal();
        showVideo(config.bossResurrection, pointId);
    }

    public void onBossDoubleRewardClick() {
        GeometryUtils.debugLog(tag, "Boss奖励界面点击双倍奖励视频按钮....");
        int pointId = VideoPoint.BossDoubleReward.ordinal();
        showVideo(config.bossDoubleReward, pointId);
    }

    public void onSpecialPlaneClick() {
        GeometryUtils.debugLog(tag, "特殊战机视频按钮....");
        int pointId = VideoPoint.SpecialPlane.ordinal();
        showVideo(config.specialPlane, pointId);
    }

    public void onUnlockNewPlaneShow() {
        // Runs when the card is displayed; showCardAd later uses the same position id.
        adManager.setCount(config.unlockNewPlane.position_id);
    }

    public void onUnlockNewPlaneClick() {
        showCardAd(config.unlockNewPlane, VideoPoint.UnlockNewPlaneNative);
    }

    public void onLevelUpShow() {
        adManager.setCount(config.levelUp.position_id);
    }

    public void onLevelUpClick() {
        showCardAd(config.levelUp, VideoPoint.PlayerLevelUpNative);
    }

    public void onBackMainSceneShow() {
        adManager.setCount(config.backMainScene.position_id);
    }

    public void onBackMainSceneClick() {
        showCardAd(config.backMainScene, VideoPoint.BackMainSceneNative);
    }

    /**
     * Card ads take no lock and have no close callback; only the position id is recorded. The
     * point's gates decide, and a shown card starts the point's split_time cooldown.
     */
    public void showCardAd(ValueConfig.BaseAdConfig adConfig, VideoPoint point) {
        if (!adConfig.isEnabled()) return;
        if (GeometryUtils.debugEnabled)
            GeometryUtils.debugLog(tag, "showCardAd", adConfig.position_id, adConfig.adName);
        lastPositionId = adConfig.position_id;
        adManager.removeValue(adConfig.position_id);
        context.player.adManager.resetAdsCd(point);
    }

    public void onVideoClosed(int positionId, String event) {
        if (!videoLocked)
            return;
        videoLocked = false;
        int pointId = pendingPointId;
        // Removing the lock timer lets the next showVideo start at once instead of waiting out the
        // 2 seconds.
        context.player.timer.removeNamed("LockVideoPointId");
        // Any event other than "finish" or "load_failed" counts as not completed and reaches
        // onVideoReward with false.
        if (!event.equals("load_failed")) {
            boolean completed = event.equals("finish");
            if (completed) {
                context.player.adManager.addTotalVideoFinishCount(1);
                this.statsTracker.rewardForAdTypeDoubled(pointId);
            }
            context.player.onVideoReward(pointId, completed);
        } else {
            // The cast expects the current actor to be a MainGameScene; any other actor throws
            // ClassCastException.
            MainGameScene gameScene = (MainGameScene) context.getCurrentActor();
            gameScene.showTipDialog(context.player.getTipText(PlaneActionResult.videoLoadFailed));
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * The ordinals are the point ids passed to adManager, statsTracker and onVideoReward, so
     * inserting or reordering constants changes those ids.
     */
    public static enum VideoPoint {
        SpeedBuffVideo,
        FreePlaneVideo,
        FreeLimitVideo,
        FreeParkVideo,
        FreeUpgradePlaneVideo,
        FreeGoldVideo,
        DoubleLevelUpRewardVideo,
        UnlockNewPlaneNative,
        PlayerLevelUpNative,
        BackMainSceneNative,
        BuffBoxVideo,
        BossResurrection,
        BossDoubleReward,
        SpecialPlane;
    }
}
