package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import org.junit.Test;

/** The phone's start path (not Desktop): the loading screen fills its bar, then opens the game scene. */
public class LoadingSceneTest {
    @Test
    public void loadingScreenSwitchesToTheGameScene() throws Exception {
        Gdx.gl = Gdx.gl20 = GameRig.fakeGl();
        GameLauncher game = new GameLauncher(new DesktopHost());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs-mergespace-test/";
        new HeadlessApplication(game, config);
        boolean loading = false;
        Object actor = null;
        for (int i = 0; i < 150 && !(actor instanceof MainGameScene); i++) {
            Thread.sleep(100);
            actor = game.gameScreen == null ? null : game.gameScreen.getCurrentActor();
            loading |= actor instanceof LoadingScene;
        }
        Gdx.app.exit();
        assertTrue(loading);
        assertTrue(actor instanceof MainGameScene);
    }
}
