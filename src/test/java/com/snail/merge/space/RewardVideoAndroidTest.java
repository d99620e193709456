package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.utils.Array;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.TouchPointer;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConfigStore;
import unnamed.CountLimitAdFilter;
import unnamed.FreeGoldDialog;
import unnamed.RewardDialog;

/** The Android way: FreeGoldDialog -> AdPointHelper -> SnailSdkWrapper -> CoreConfig (Facebook stand-in) -> gold. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAndroidTest {
    private AndroidLauncher activity;
    private GameLauncher game;

    /** One game frame as the GL thread would run it: the posted runnables, then the game's update. */
    private void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper();
            Array<Runnable> posted = new Array<>();
            synchronized (activity.getRunnables()) {
                posted.addAll(activity.getRunnables());
                activity.getRunnables().clear();
            }
            for (Runnable r : posted) r.run();
            game.gameScreen.onResize(1 / 60f);
            Thread.sleep(5);
        }
    }

    @Test
    public void theFreeGoldVideoIsServedByTheAdStandInAndPaysOnce() throws Exception {
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = (GameLauncher) activity.getApplicationListener();
        // Robolectric has no GL thread: the game is created here with a GL that draws nothing, on a 540 x 960 screen.
        // The resource apk holds no assets/ (aapt runs without -A), so files come from the class path as on desktop.
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        Gdx.gl = Gdx.gl20 = GameRig.fakeGl();
        Graphics real = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class}, (p, m, a) ->
                m.getName().matches("get(BackBuffer)?Width") ? 540 : m.getName().matches("get(BackBuffer)?Height") ? 960 : m.invoke(real, a));
        game.create();
        for (int i = 0; i < 600 && !(game.gameScreen.getCurrentActor() instanceof MainGameScene); i++) frames(1);
        MainGameScene scene = (MainGameScene) game.gameScreen.getCurrentActor();
        Player player = game.gameScreen.player;
        player.gameData.gold = new BigInt(0);
        int shown = ConfigStore.getInt(CountLimitAdFilter.keyFor(1101), 0);
        FreeGoldDialog offer = scene.getOrCreate(FreeGoldDialog.class);
        frames(30);
        ButtonWidget video = (ButtonWidget) offer.findActor("m_videoBtn");
        video.onTouchUp(new TouchPointer());
        // a second tap within the 2 s lock is dropped
        game.gameScreen.mapView.onFreeGoldClick();
        // the ad's reward comes back on the Android main thread and waits for the game thread
        for (int i = 0; i < 300 && activity.getRunnables().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(0, player.adManager.getTotalVideoFinishCount());
        for (int i = 0; i < 300 && !scene.has(RewardDialog.class); i++) frames(1);
        assertTrue(scene.has(RewardDialog.class));
        scene.<RewardDialog>getOrCreate(RewardDialog.class).hide();
        frames(30);
        assertTrue(player.gameData.gold.largeThan(0));
        assertEquals(1, player.adManager.getTotalVideoFinishCount());
        // the Facebook stand-in showed one video (CountLimitAdFilter counts each show)
        assertEquals(shown + 1, ConfigStore.getInt(CountLimitAdFilter.keyFor(1101), 0));
    }
}
