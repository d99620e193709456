/*
 * Opens a real 270x480 LWJGL3 window and builds uitest/Masked on a screen over it. On the third
 * frame it reads two pixels, one inside the stencil mask and one outside. The Lwjgl3Application
 * constructor runs the loop and returns only after exit, so the asserts see what render stored.
 */
package com.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import org.junit.Test;

import java.nio.ByteBuffer;

import unnamed.GlobalManagers;

/** Draws on the real LWJGL3 backend (Xvfb, Mesa): textured quads through the built-in shader, clipped by a stencil mask. */
public class DrawTest {
    /**
     * Fields rather than locals, because the anonymous adapter writes them and the test reads them
     * after the window closes.
     */
    int[] inside, outside;

    @Test
    public void masksTexturedImageThroughStencil() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(270, 480);
        // Eight bits for each of R, G, B and A, 16 depth bits and 8 stencil bits; the mask needs
        // the stencil buffer.
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        new Lwjgl3Application(new ApplicationAdapter() {
            UiScreen screen;
            int frames;

            @Override
            public void create() {
                GlobalManagers.init();
                // Uses start rather than UiRig.screen, whose headless branch runs whenever Gdx.app
                // is not a HeadlessApplication.
                screen = UiRig.start("res/common.fui", "res/uitest.fui");
                screen.addChild(screen.resources.createObject("uitest/Masked"));
            }

            @Override
            public void render() {
                Gdx.gl.glClearColor(0, 0, 0, 1);
                // Clearing the stencil bit each frame stops one frame's mask from carrying into
                // the next.
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
                screen.frame();
                if (++frames == 3) {
                    // the design is drawn at half size; the mask covers design x,y 100..260 = window 50..130 from the top
                    inside = pixel(90, 480 - 90);
                    // glReadPixels counts y from the bottom, so 300 from the top is 480 - 300.
                    // That point lies below the masked band, so only the black clear colour shows.
                    outside = pixel(200, 480 - 300);
                    Gdx.app.exit();
                }
            }
        }, config);
        assertArrayEquals(new int[]{40, 70, 120}, inside);
        assertArrayEquals(new int[]{0, 0, 0}, outside);
    }

    static int[] pixel(int x, int y) {
        ByteBuffer b = BufferUtils.newByteBuffer(4);
        Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, b);
        // & 0xff turns Java's signed bytes into channel values from 0 to 255, and alpha is
        // dropped.
        return new int[]{b.get(0) & 0xff, b.get(1) & 0xff, b.get(2) & 0xff};
    }
}
