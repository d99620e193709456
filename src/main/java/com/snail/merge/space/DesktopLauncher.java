/*
 * Desktop entry point: opens a 540x960 portrait window and runs the same GameLauncher as Android,
 * with DesktopHost as its host.
 */
package com.snail.merge.space;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: runs GameLauncher in an LWJGL3 window with DesktopHost as its host.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("com.snail.merge.space");
        config.setWindowedMode(540, 960);
        // 8-bit stencil for the UI masks, as on Android.
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        new Lwjgl3Application(new GameLauncher(new DesktopHost()), config);
    }
}
