/*
 * Drives the whole Android start on a 540 × 960 screen. It checks the backend wiring, then waits
 * for the loading screen and follows its progress bar until MainGameScene replaces it. It survives
 * two pause/resume cycles, and finally checks that destroying the activity reports onDismissed to
 * the listener set on wrapper.
 */
package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.ui.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidDevice.GlThread.class)
public class AndroidLauncherTest {
    @Test
    public void androidStartLoadsIntoTheGameStandsPauseAndResumeAndReleasesTheHost() throws Exception {
        AndroidDevice device = new AndroidDevice(540, 960);
        AndroidLauncher activity = device.activity;
        // The activity itself must be the libGDX application the game sees.
        assertSame(activity, Gdx.app);
        GameLauncher game = (GameLauncher) activity.getApplicationListener();
        // The libGDX view must sit inside the banner container, not directly in the activity.
        assertSame(activity.gameView, activity.bannerContainer.getParent());
        // the backend created the game, which opens the loading screen first on Android
        for (int i = 0; i < 100 && game.gameScreen.getCurrentActor() == null; i++) device.frames(1);
        LoadingScene loading = (LoadingScene) game.gameScreen.getCurrentActor();
        ProgressBar bar = (ProgressBar) loading.findActor("m_bar");
        // Progress is kept as the maximum ever seen, because the final frames may replace the
        // loading scene before its bar can be read at 1.
        float progress = bar.getProgress();
        for (int i = 0; i < 600 && !(game.gameScreen.getCurrentActor() instanceof MainGameScene); i++) {
            device.frames(1);
            progress = Math.max(progress, bar.getProgress());
        }
        // A tolerance of 1e-3 allows for float rounding in the bar's progress.
        assertEquals(1f, progress, 1e-3f);
        assertTrue(game.gameScreen.getCurrentActor() instanceof MainGameScene);
        for (int i = 0; i < 2; i++) {
            // Each cycle runs the pause frame through GlThread.queueEvent, then five frames, so
            // the resumed game must keep drawing.
            device.controller.pause().resume();
            device.frames(5);
        }
        assertTrue(game.gameScreen.getCurrentActor() instanceof MainGameScene);
        boolean[] dismissed = {false};
        activity.wrapper.setItem(new AdStateListener() {
            public void onVideoAdFinish(int position, String result) {}
            public void onDismissed() { dismissed[0] = true; }
        });
        // Destroy must release the host, which the test sees as onDismissed on the listener set
        // just before.
        device.controller.pause().stop().destroy();
        assertTrue(dismissed[0]);
    }
}
