/*
 * Turns ad-reward and diamond-spend occurrences into report calls that all end in reportEvent with
 * an event id, a key and a level value. The two video-point dispatchers choose a per-type report
 * method and pass key 6 or 8. Each report method reads its level either from live player state
 * (highest unlocked plane id or current level) or from the buff level, free-space count and boss
 * reward stored by earlier start and set calls. Those stored values start at zero and the doubled
 * flag at false, so the plain re-report methods send these defaults until the matching setter has
 * run. reportGameStats gathers level, timing, merge and per-video-point play counts into a map.
 */
package com.snail.merge.space;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GeometryUtils;

/**
 * Builds report events for ad rewards and game statistics.
 * Keeps the last buff level, free-space count and boss reward used by the events.
 */
public class AdRewardReporter {

    /**
     * Shared between the setter-style methods and the re-report methods: startRandomBuff writes
     * the flag and buffLevel, reportFreeSpaceCount writes freeSpaceCount, and setBossReward writes
     * bossReward.
     */
    private boolean randomBuffDoubled = false;
    private int buffLevel;
    private int freeSpaceCount;
    private int bossReward;

    /**
     * player is read from model once in the constructor, so a later change to model.player is not
     * seen by the report methods.
     */
    private ViewConfig model;
    private Player player;

    AdRewardReporter(ViewConfig model) {
        this.model = model;
        this.player = model.player;
    }

    /**
     * Common sink for all report calls; currently it only reads the debug flag.
     */
    void reportEvent(String eventId, int key, int level) {
        if (GeometryUtils.debugEnabled) {
        }
    }

    /**
     * Reports the event that belongs to the given video point, with key 6.
     *
     * @param videoPointValue Index into AdPointHelper.videoPoints.
     */
    public void rewardForAdType(int videoPointValue) {
        // The int is an index into the videoPoints array, so a value outside its bounds throws
        // ArrayIndexOutOfBoundsException, and a null element throws NullPointerException at the
        // enum switch; points without a case are not reported.
        AdPointHelper.VideoPoint videoPoint = AdPointHelper.videoPoints[videoPointValue];
        switch (videoPoint) {
            case SpeedBuffVideo:
                reportSpeedBuff(6);
                break;
            // FreePlaneVideo is the one branch that differs from rewardForAdTypeDoubled: here the
            // level is fixed at 2, while the key-8 path reports the highest unlocked plane id.
            case FreePlaneVideo:
                reportFreePlaneCount(6, 2);
                break;
            case FreeLimitVideo:
                reportFreeBattles(6);
                break;
            case FreeParkVideo:
                reportFreeSpace(6);
                break;
            case FreeUpgradePlaneVideo:
                reportUpgradePlane(6);
                break;
            case FreeGoldVideo:
                reportGoldLack(6);
                break;
            case DoubleLevelUpRewardVideo:
                reportLevelRewardDouble(6);
                break;
            case BuffBoxVideo:
                reportRandomBuff(6);
                break;
            case BossDoubleReward:
                reportBossDoubleReward(6);
                break;
            case BossResurrection:
                reportResurrection(6);
                break;
            case SpecialPlane:
                reportSpecialPlane(6);
                break;
        }
    }

    /**
     * Reports the event that belongs to the given video point, with key 8.
     */
    public void rewardForAdTypeDoubled(int videoPointValue) {
        // Same mapping as rewardForAdType except that FreePlaneVideo goes through reportFreePlane.
        AdPointHelper.VideoPoint videoPoint = AdPointHelper.videoPoints[videoPointValue];
        switch (videoPoint) {
            case SpeedBuffVideo:
                reportSpeedBuff(8);
                break;
            case FreePlaneVideo:
                reportFreePlane(8);
                break;
            case FreeLimitVideo:
                reportFreeBattles(8);
                break;
            case FreeParkVideo:
                reportFreeSpace(8);
                break;
            case FreeUpgradePlaneVideo:
                reportUpgradePlane(8);
                break;
            case FreeGoldVideo:
                reportGoldLack(8);
                break;
            case DoubleLevelUpRewardVideo:
                reportLevelRewardDouble(8);
                break;
            case BuffBoxVideo:
                reportRandomBuff(8);
                break;
            case BossDoubleReward:
                reportBossDoubleReward(8);
                break;
            case BossResurrection:
                reportResurrection(8);
                break;
            case SpecialPlane:
                reportSpecialPlane(8);
                break;
        }
    }

    public void reportSpeedBuff(int adValue) {
        reportEvent("speed", adValue, getMaxUnlockPlaneId());
    }

    /**
     * Free plane, reported with the highest unlocked plane id.
     */
    public void reportFreePlane(int adValue) {
        reportEvent("store_FreePlane", adValue, getMaxUnlockPlaneId());
    }

    public void reportFreePlaneCount(int adValue, int planeId) {
        reportEvent("store_FreePlane", adValue, planeId);
    }

    /**
     * Free limited battle.
     */
    public void reportFreeBattles(int adValue) {
        reportEvent("free_battles", adValue, getMaxUnlockPlaneId());
    }

    /**
     * Free parking space, reported with the last stored count.
     */
    public void reportFreeSpace(int adValue) {
        // Re-sends whatever count the last reportFreeSpaceCount stored, or 0 if none has run yet.
        reportFreeSpaceCount(adValue, freeSpaceCount);
    }

    public void reportFreeSpaceCount(int adValue, int count) {
        reportEvent("free_space", adValue, count);
        // Stored after reporting so that a later reportFreeSpace, for example from the video-point
        // dispatch, repeats this same count.
        freeSpaceCount = count;
    }

    /**
     * Free plane upgrade.
     */
    public void reportUpgradePlane(int adValue) {
        reportEvent("BuyPlane_FreeUpgrade", adValue, getMaxUnlockPlaneId());
    }

    /**
     * Free gold.
     */
    public void reportGoldLack(int adValue) {
        reportEvent("gold_lack", adValue, getMaxUnlockPlaneId());
    }

    /**
     * Double level-up reward.
     */
    public void reportLevelRewardDouble(int adValue) {
        // The level here is the player's current level, not a plane id.
        reportEvent("level_reward_double", adValue, player.getCurrentLevel());
    }

    /**
     * Random buff, reported with the last stored buff level.
     */
    public void reportRandomBuff(int adValue) {
        // Uses the doubled flag and buffLevel from the last startRandomBuff, so the offset still
        // applies: with no prior call it reports 0 + 10 = 10.
        reportRandomBuffValue(adValue, buffLevel);
    }

    /**
     * Stores the buff level and doubled state, then reports the random buff.
     */
    public void startRandomBuff(int adValue, int currentLevel, boolean doubled) {
        randomBuffDoubled = doubled;
        // Stored one above the given level: currentLevel 3 gives buffLevel 4, which is reported as
        // 24 when doubled and 14 otherwise.
        buffLevel = currentLevel + 1;
        reportRandomBuffValue(adValue, buffLevel);
    }

    public void reportRandomBuffValue(int adValue, int level) {
        // The offset of 20 or 10 comes from the stored doubled flag, not from any argument, so a
        // caller passing a level directly still gets the flag from the last startRandomBuff.
        reportEvent("random_BUFF", adValue, randomBuffDoubled ? level + 20 : level + 10);
    }

    /**
     * Set boss double reward and report it.
     */
    public void setBossReward(int adValue, int reward) {
        // Stored before reporting so that a later reportBossDoubleReward repeats this reward.
        bossReward = reward;
        reportEvent("boss_double_reward", adValue, reward);
    }

    /**
     * Reports the boss double reward with the last stored reward.
     */
    public void reportBossDoubleReward(int adValue) {
        reportEvent("boss_double_reward", adValue, bossReward);
    }

    /**
     * Resurrection, reported with the next level.
     */
    public void reportResurrection(int adValue) {
        // Reports one level ahead: current level 5 sends 6.
        reportEvent("resurrection", adValue, player.getCurrentLevel() + 1);
    }

    /**
     * Special plane.
     */
    public void reportSpecialPlane(int adValue) {
        reportEvent("special_fighter", adValue, player.getCurrentLevel());
    }

    private int getMaxUnlockPlaneId() {
        // Shared level source for the speed, free-plane, battle, upgrade, gold and duration
        // reports.
        return player.gameData.maxUnlockPlaneId;
    }

    public void reportDuration(int adValue) {
        reportEvent("duration", adValue, getMaxUnlockPlaneId());
    }

    /**
     * Report diamond spending.
     */
    public void reportDiamondSpend(String itemName) {
        int key;
        // A null itemName throws NullPointerException at this String switch, and any unlisted name
        // reports key 0. Here the key is the item number, unlike the ad reports where it is 6 or
        // 8.
        switch (itemName) {
            case "maxPlane-1":
                key = 1;
                break;
            case "maxPlane-2":
                key = 2;
                break;
            case "buy_speedBuff":
                key = 3;
                break;
            case "buy_freeGold":
                key = 4;
                break;
            case "buy_freeLimit":
                key = 5;
                break;
            case "buy_freePark":
                key = 6;
                break;
            case "buy_freeUpgradePlane":
                key = 7;
                break;
            case "buy_randomBuff":
                key = 8;
                break;
            case "buy_offlineReward":
                key = 9;
                break;
            case "buy_bossResurrection":
                key = 10;
                break;
            default:
                key = 0;
                break;
        }
        reportEvent("diamond_spend", key, player.getCurrentLevel());
    }

    /**
     * Collects key game statistics into a map.
     */
    public void reportGameStats(boolean paused) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        int currentLevel = player.getCurrentLevel();
        int gameTime = player.timeManager.getSaveCounter();
        // While paused, the time since the last level-up is reported as 0. Otherwise it is the
        // save counter minus m_lvUpTime, so a counter of 500 and an m_lvUpTime of 420 give 80.
        int levelUpTime = paused ? 0
                : player.timeManager.getSaveCounter() - player.gameData.m_lvUpTime;
        int totalVideo = player.adManager.getTotalVideoFinishCount();
        int mergeCount = player.gameData.mergeCount;
        int maxLevel = getMaxUnlockPlaneId();
        // Play counts are looked up by enum ordinal, so reordering the VideoPoint constants
        // changes which counter each key reads.
        int speedCount = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.SpeedBuffVideo.ordinal());
        int freePlaneCount = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.FreePlaneVideo.ordinal());
        int fpc3 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.FreeLimitVideo.ordinal());
        int fpc4 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.FreeParkVideo.ordinal());
        int fpc5 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.FreeUpgradePlaneVideo.ordinal());
        int fpc6 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.FreeGoldVideo.ordinal());
        int fpc7 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.DoubleLevelUpRewardVideo.ordinal());
        int fpc8 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.BuffBoxVideo.ordinal());
        int fpc9 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.BossResurrection.ordinal());
        int fpc10 = player.adManager.getAdPlayCount(AdPointHelper.VideoPoint.BossDoubleReward.ordinal());
        map.put("g_level", currentLevel);
        map.put("g_game_time", gameTime);
        map.put("g_levelup_time", levelUpTime);
        map.put("g_ad_rewards_all", totalVideo);
        map.put("g_merge_all", mergeCount);
        map.put("g_maxlv", maxLevel);
        map.put("g_ad_rewards_1", speedCount);
        map.put("g_ad_rewards_2", freePlaneCount);
        map.put("g_ad_rewards_3", fpc3);
        map.put("g_ad_rewards_4", fpc4);
        map.put("g_ad_rewards_5", fpc5);
        map.put("g_ad_rewards_6", fpc6);
        map.put("g_ad_rewards_7", fpc7);
        map.put("g_ad_rewards_8", fpc8);
        // Keys 9 and 10 read BossResurrection and BossDoubleReward in that order, which differs
        // from the order of the switch cases above.
        map.put("g_ad_rewards_9", fpc9);
        map.put("g_ad_rewards_10", fpc10);
    }

    public void reportGameStatsNow() {
        // Always treated as not paused, so the level-up time is computed.
        reportGameStats(false);
    }

    /**
     * Reports an event with the given values.
     */
    public void reportEventRaw(String eventId, int key, int level) {
        // Bypasses the video-point mapping and forwards the values unchanged.
        reportEvent(eventId, key, level);
    }
}
