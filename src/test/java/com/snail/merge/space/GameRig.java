/*
 * Builds the game model as ViewConfig.reloadResources does, without a window. headless() starts
 * libGDX's headless backend once per JVM and installs fakeGl. newGame() wipes the three preference
 * stores and loads a fresh ViewConfig. load() rebuilds the config, Player and AdPointHelper over
 * whatever is saved, which lets tests restart a player on the same ViewConfig.
 */
package com.snail.merge.space;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

import unnamed.GlobalManagers;

/**
 * Builds the game model as ViewConfig.reloadResources does, on libGDX's headless backend with a
 * GL that reports every shader as compiled; each call starts from empty saves.
 */
public class GameRig {
    public static ViewConfig newGame() {
        headless();
        GlobalManagers.init();
        // Clears every store the game saves into, so each test starts from a first launch.
        for (String store : new String[]{"MergeSpace", "AdData", "SoleData"}) Gdx.app.getPreferences(store).clear();
        return load(new ViewConfig(new DesktopHost()));
    }

    /** libGDX's headless backend, started once, with the tests' own saves folder and fakeGl. */
    public static void headless() {
        // Started only once: later calls find the headless application already in Gdx.app and keep
        // its saves folder.
        if (!(Gdx.app instanceof HeadlessApplication)) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs-mergespace-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            // Assigned after the backend starts, so every later GL call goes to the proxy.
            Gdx.gl = Gdx.gl20 = fakeGl();
        }
    }

    /** A GL (GL20, and Android's GL10 for the renderer callbacks) whose every call succeeds and whose shaders all compile; it draws nothing. */
    public static GL20 fakeGl() {
        // Implements GL10 as well, so the same proxy type can be passed to Android's renderer
        // callbacks.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class, GL10.class}, (p, m, a) -> {
            // Writes 1 into slot 0 of every IntBuffer argument. A compile or link status query
            // therefore reads 1 (success), and generated handles are 1.
            if (a != null) for (Object o : a) if (o instanceof IntBuffer) ((IntBuffer) o).put(0, 1);
            Class<?> r = m.getReturnType();
            // int methods return 1, boolean true, float 0 and void or object methods null. String
            // methods return "u", the argument count and the second argument: a four-argument call
            // with index 2 gives "u42", so different indices give different names.
            return r == int.class ? 1 : r == boolean.class ? true : r == float.class ? 0f : r == String.class ? "u" + a.length + (a.length > 1 ? a[1] : "") : null;
        });
    }

    /** A new ValueConfig, Player and AdPointHelper over the saved state. */
    public static ViewConfig load(ViewConfig game) {
        // Built in a fixed order: config defaults, then the Player and its saved game, then the
        // AdPointHelper stored in mapView.
        game.valueConfig = new ValueConfig(game);
        game.valueConfig.loadDefaultConfig();
        game.player = new Player(game);
        game.player.loadGame();
        game.mapView = new AdPointHelper(game);
        return game;
    }
}
