/*
 * Tests Player rules on a headless game rebuilt from empty saves before each test. Saves are
 * written through the Player or directly into the preference stores. restartAfter() then rebuilds
 * the Player on the same ViewConfig so the load path runs. A fresh player has 500 gold, 50
 * diamonds and plane 1 in parking slot 0.
 */
package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.ui.BigInt;

import org.junit.Before;
import org.junit.Test;

import unnamed.BuffBox;

public class PlayerTest {
    private ViewConfig game;
    private Player player;

    @Before
    public void setUp() {
        game = GameRig.newGame();
        player = game.player;
    }

    /** Starts a new Player whose last saved time lies the given seconds back. */
    private Player restartAfter(long seconds) {
        // The first field of SoleData's "data" is the last saved time in seconds; the other three
        // fields are reset to 0.
        long now = System.currentTimeMillis() / 1000L;
        Gdx.app.getPreferences("SoleData").putString("data", (now - seconds) + ",0,0,0");
        // Reassigns the field, so the test's later assertions read the reloaded Player.
        player = GameRig.load(game).player;
        return player;
    }

    @Test
    public void killsPayGoldAndTheQuotaLevelsUpWhileTimeoutLevelsDown() {
        // A new stage spawns two monsters; a hit of 1,000,000 kills monster 0 and takes gold from
        // 500 to 520.
        player.monsterData.spawnStageMonsters();
        assertEquals(2, player.monsterData.getMonsterCount());
        player.monsterData.damageMonster(0, new BigInt(1000000));
        assertEquals(new BigInt(520), player.gameData.gold);
        assertEquals(1, player.killCount);
        // Reaching 8 kills (1 + 7) raises the level to 2, and maxLevel follows.
        player.addKillCount(7);
        assertEquals(2, player.getCurrentLevel());
        assertEquals(2, player.gameData.maxLevel);
        player.inGame = false;
        player.forceCountdown = true;
        // With one second left and the countdown forced outside the game, one tick times out: the
        // level drops back to 1 and the timer restarts at 60.
        player.limitTime = 1;
        player.tickLimitTime();
        assertEquals(1, player.getCurrentLevel());
        assertEquals(60, player.limitTime);
    }

    @Test
    public void missedLevelRewardsArePaidOnLoad() {
        // Level 4 reached but rewards claimed only up to 1, so the load pays levels 2, 3 and 4: 3
        // × 5 diamonds on top of 50.
        player.gameData.level = 4;
        player.gameData.maxLevel = 4;
        player.gameData.maxLevelReward = 1;
        player.saveGame();
        restartAfter(0);
        assertEquals(50 + 3 * 5, player.gameData.diamond);
        assertEquals(4, player.gameData.maxLevelReward);
        // each claim pays 100 + 50 * 1.5^3 at the current level 4
        assertEquals(new BigInt(500 + 3 * 268), player.gameData.gold);
    }

    @Test
    public void offlineEarningsNeedAtLeastSixtySeconds() {
        // Saved an hour back at 2 gold per second gives 3600 × 2 = 7200. The upper bound 7220
        // allows the extra 0.3 s update and the seconds that pass during the test.
        restartAfter(3600).update(0.3f);
        // plane 1 attacks for 10, rewardRatio 0.2: 2 gold a second
        BigInt reward = player.getOfflineReward();
        assertTrue(reward.largeEqual(new BigInt(7200)) && reward.lessThan(new BigInt(7220)));
        // The offline reward is handed out only once; a second read returns null.
        assertNull(player.getOfflineReward());
        // Thirty seconds is under the 60 s minimum, so no reward is offered.
        restartAfter(30).update(0.3f);
        assertNull(player.getOfflineReward());
    }

    @Test
    public void speedVideoGivesTimedBoost() {
        // The speed video lifts the speed level to 2 for 60 + 30 seconds.
        player.onVideoReward(AdPointHelper.VideoPoint.SpeedBuffVideo.ordinal(), true);
        assertEquals(2, player.getMaxSpeedLevel());
        assertEquals(60 + 30, player.gameData.speedSystemData.duration);
        // With 1 s left, two 1 s updates run past expiry, and the speed level falls back to 1.
        player.gameData.speedSystemData.duration = 1;
        player.update(1f);
        player.update(1f);
        assertEquals(1, player.getMaxSpeedLevel());
    }

    @Test
    public void rewardedVideoPaysOnceOnTheGameThread() throws Exception {
        // The reward is posted to the game thread, so the headless backend's runnables are run by
        // hand below; energy 1 shows that exactly one of the two taps paid.
        game.mapView.onSpeedBuffClick();
        // a second tap within the 2 s lock is dropped
        game.mapView.onSpeedBuffClick();
        for (int i = 0; i < 20; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            Thread.sleep(10);
        }
        assertEquals(1, player.gameData.speedSystemData.energy);
    }

    @Test
    public void buffBoxesAddTimeKeepTheLargerMultiplierAndExpire() {
        // Arguments are (kind, duration, multiple): durations add (2 + 1 = 3), and the multiple
        // keeps the larger value, max(2, 3) = 3.
        player.addBuffBox(BuffBox.Kind.DoubleRevenue, 2, 2);
        player.addBuffBox(BuffBox.Kind.DoubleRevenue, 1, 3);
        Player.BuffBoxData box = player.gameData.buffBoxDataMap.get("DoubleRevenue");
        assertEquals(3, box.duration);
        assertEquals(3, box.multiple);
        // Three 1 s updates use up the 3 s, so the multiple returns to 1.
        for (int i = 0; i < 3; i++) player.update(1f);
        assertEquals(1, player.gameData.buffBoxDataMap.get("DoubleRevenue").multiple);
    }

    @Test
    public void aNewDayRefillsTheFreeCounts() {
        // Saved two days back. One use leaves 4 free planes, and the refill to 5 happens in the
        // first update, not during load.
        restartAfter(2 * 86400);
        player.adManager.costFreePlaneTime();
        assertEquals(4, player.adManager.getLeftFreePlaneTime());
        player.update(0.3f);
        assertEquals(5, player.adManager.getLeftFreePlaneTime());
    }

    @Test
    public void freePlaneAdNeedsLevelCountAndNoCooldown() {
        // Level 5 is enough for the ad; level 2 is too low. Five uses empty the daily count of 5,
        // which also blocks the ad.
        player.gameData.level = player.gameData.maxLevel = 5;
        // a new player's free-plane video starts cooling down
        assertFalse(player.adManager.allowShowFreePlaneAd());
        player.adManager.resetAllCd_Test();
        assertTrue(player.adManager.allowShowFreePlaneAd());
        player.gameData.level = 2;
        assertFalse(player.adManager.allowShowFreePlaneAd());
        player.gameData.level = 5;
        for (int i = 0; i < 5; i++) player.adManager.costFreePlaneTime();
        assertFalse(player.adManager.allowShowFreePlaneAd());
    }

    @Test
    public void saveThenLoadRestoresProgress() {
        // Slot 1 gets plane 1. The expected gold after reload is 400, 100 below the fresh 500, and
        // diamonds are 50 + 7 = 57. maxLevelReward equals the level, so no missed rewards are paid
        // on load.
        player.levelData.deployStoredPlane(1);
        player.addDiamond(7);
        player.gameData.level = player.gameData.maxLevel = player.gameData.maxLevelReward = 3;
        player.saveGame();
        restartAfter(0);
        assertEquals(new BigInt(400), player.gameData.gold);
        assertEquals(57, player.gameData.diamond);
        assertEquals(3, player.getCurrentLevel());
        assertEquals(1, player.levelData.parkingData.getParkDataEntry(1).planeId);
    }

    @Test
    public void aCorruptSaveStartsAFreshPlayer() {
        // The garbled MergeSpace data cannot be parsed, so load falls back to a fresh player: 500
        // gold and plane 1 in slot 0.
        Gdx.app.getPreferences("MergeSpace").putString("data", "{gold: [oops");
        restartAfter(0);
        assertEquals(new BigInt(500), player.gameData.gold);
        assertEquals(1, player.levelData.parkingData.getParkDataEntry(0).planeId);
    }
}
