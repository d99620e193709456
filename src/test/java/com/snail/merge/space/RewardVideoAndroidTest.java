/*
 * Pays a free-gold rewarded video through the Android path. The test loads into MainGameScene,
 * zeroes the gold, opens FreeGoldDialog, taps its video button and taps the offer again at once.
 * It then checks that the reward waits on the activity's runnables, that frames show a
 * RewardDialog, and that closing it pays gold. It checks one finished video and one more show
 * counted by CountLimitAdFilter.
 */
package com.snail.merge.space;

import static org.junit.Assert.*;

import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.TouchPointer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConfigStore;
import unnamed.CountLimitAdFilter;
import unnamed.FreeGoldDialog;
import unnamed.RewardDialog;

/** The Android way: FreeGoldDialog -> AdPointHelper -> SnailSdkWrapper -> CoreConfig (Facebook stand-in) -> gold. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidDevice.GlThread.class)
public class RewardVideoAndroidTest {
    @Test
    public void theFreeGoldVideoIsServedByTheAdStandInAndPaysOnce() throws Exception {
        // the Android start on a 540 x 960 screen: the backend creates the game, which loads into the main screen
        AndroidDevice device = new AndroidDevice(540, 960);
        AndroidLauncher activity = device.activity;
        GameLauncher game = (GameLauncher) activity.getApplicationListener();
        // Up to 600 frames for loading to finish and the main scene to appear.
        for (int i = 0; i < 600 && !(game.gameScreen.getCurrentActor() instanceof MainGameScene); i++) device.frames(1);
        MainGameScene scene = (MainGameScene) game.gameScreen.getCurrentActor();
        Player player = game.gameScreen.player;
        // Starting from zero gold, any gold after the reward can only come from the video.
        player.gameData.gold = new BigInt(0);
        // The show count stored for this ad before the tap, read back at the end.
        int shown = ConfigStore.getInt(CountLimitAdFilter.keyFor(1101), 0);
        FreeGoldDialog offer = scene.getOrCreate(FreeGoldDialog.class);
        // VideoDialog wires its buttons only when the show animation completes, so 30 frames pass
        // before the tap.
        device.frames(30);
        ButtonWidget video = (ButtonWidget) offer.findActor("m_videoBtn");
        video.onTouchUp(new TouchPointer());
        // a second tap within the 2 s lock is dropped
        game.gameScreen.mapView.onFreeGoldClick();
        // the ad's reward comes back on the Android main thread and waits for the game thread
        for (int i = 0; i < 300 && activity.getRunnables().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // Nothing is counted while the reward waits off the game thread.
        assertEquals(0, player.adManager.getTotalVideoFinishCount());
        // The next frames run the queued reward on the game thread, which opens the RewardDialog.
        for (int i = 0; i < 300 && !scene.has(RewardDialog.class); i++) device.frames(1);
        assertTrue(scene.has(RewardDialog.class));
        // Hiding the RewardDialog and running 30 more frames pays the gold and counts the finished
        // video exactly once.
        scene.<RewardDialog>getOrCreate(RewardDialog.class).hide();
        device.frames(30);
        assertTrue(player.gameData.gold.largeThan(0));
        assertEquals(1, player.adManager.getTotalVideoFinishCount());
        // the Facebook stand-in showed one video (CountLimitAdFilter counts each show)
        assertEquals(shown + 1, ConfigStore.getInt(CountLimitAdFilter.keyFor(1101), 0));
    }
}
