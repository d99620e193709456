/*
 * Gives tests a UiScreen. screen sets up the headless backend once and fakes a 540x960 display at
 * 60 frames a second. It then resets GlobalManagers and calls start, which loads the packages as a
 * start group already marked loaded. frames advances time by calling onResize with the same 1/60 s
 * step the fake display reports.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.lang.reflect.Proxy;

import unnamed.GlobalManagers;

/** A 540x960 UiScreen on libGDX's headless backend (a GL that reports shaders as compiled) with the given packages loaded. */
class UiRig {
    static UiScreen screen(String... packages) {
        // Only the first call in a JVM sets up the backend; later calls reuse it.
        if (!(Gdx.app instanceof HeadlessApplication)) {
            com.snail.merge.space.GameRig.headless();
            // a 540x960 screen (the design size) at 60 frames a second
            Graphics mock = Gdx.graphics;
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getWidth": case "getBackBufferWidth": return 540;
                    case "getHeight": case "getBackBufferHeight": return 960;
                    case "getDeltaTime": return 1 / 60F;
                    // Method.invoke accepts the null argument array that a no-argument call passes
                    // in.
                    default: return m.invoke(mock, a);
                }
            });
        }
        GlobalManagers.init();
        return start(packages);
    }

    /** A screen over the current backend that loads the packages and then shows a plain start view. */
    static UiScreen start(String... packages) {
        UiScreen.ScreenData data = new UiScreen.ScreenData();
        UiScreen.LoadRequest group = new UiScreen.LoadRequest();
        // The group is flagged loaded, holds every package, and is named below as startGroup;
        // startFactory builds the start view.
        group.loaded = true;
        group.packages.addAll(packages);
        data.groupMap.put("start", group);
        data.startGroup = "start";
        data.defaultText = "font/default";
        data.startFactory = ViewManager::new;
        data.resourceDefs.put("LoadingScene", ViewManager::new);
        UiScreen screen = new UiScreen();
        screen.initialize(data);
        return screen;
    }

    /** Advances the screen by n frames of 1/60 s. */
    static void frames(UiScreen screen, int n) {
        for (int i = 0; i < n; i++) screen.onResize(1 / 60F);
    }
}
