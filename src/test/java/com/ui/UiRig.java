package com.ui;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import unnamed.GlobalManagers;

/** A 540x960 UiScreen on libGDX's headless backend (a GL that reports shaders as compiled) with the given packages loaded. */
class UiRig {
    static UiScreen screen(String... packages) {
        if (!(Gdx.app instanceof HeadlessApplication)) {
            new HeadlessApplication(new ApplicationAdapter() {});
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p, m, a) -> {
                if (a != null) for (Object o : a) if (o instanceof IntBuffer) ((IntBuffer) o).put(0, 1);
                Class<?> r = m.getReturnType();
                return r == int.class ? 1 : r == boolean.class ? true : r == float.class ? 0f : r == String.class ? "" : null;
            });
            // a 540x960 screen (the design size) at 60 frames a second
            Graphics mock = Gdx.graphics;
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getWidth": case "getBackBufferWidth": return 540;
                    case "getHeight": case "getBackBufferHeight": return 960;
                    case "getDeltaTime": return 1 / 60F;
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
        group.loaded = true;
        group.groups.addAll(packages);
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
