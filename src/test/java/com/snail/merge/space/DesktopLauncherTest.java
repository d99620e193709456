/*
 * Starts the real desktop launcher and reads the shown scene from a second thread.
 * DesktopLauncher.main blocks in the window loop until Gdx.app.exit() ends it, so the assertion
 * runs only after the watcher has closed the window.
 */
package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;

import org.junit.Test;

public class DesktopLauncherTest {
    /**
     * Volatile because it is written on the game thread and read on the watcher and test threads.
     */
    private volatile Object shown;

    @Test
    public void desktopStartOpensTheMainGameScene() throws Exception {
        Thread watcher = new Thread(() -> {
            try {
                // Polls every 500 ms, up to 120 times (about 60 s), until MainGameScene is seen.
                for (int i = 0; i < 120 && !(shown instanceof MainGameScene); i++) {
                    Thread.sleep(500);
                    // Before main has built the Lwjgl3Application, Gdx.app may be unset or another
                    // backend, so the watcher posts nothing until it is one. Reading the game on
                    // its own thread via postRunnable avoids racing the render loop.
                    if (Gdx.app instanceof Lwjgl3Application) Gdx.app.postRunnable(() -> {
                        GameLauncher game = (GameLauncher) Gdx.app.getApplicationListener();
                        // gameScreen is null until the game's create has run.
                        shown = game.gameScreen == null ? null : game.gameScreen.getCurrentActor();
                    });
                }
                // a few more frames with the scene running before the window closes
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // On interrupt the watcher returns without exit(), which leaves main blocked.
                return;
            }
            Gdx.app.exit();
        });
        watcher.start();
        DesktopLauncher.main(new String[0]);
        assertTrue(shown instanceof MainGameScene);
    }
}
