/*
 * Runs the Android start of the game inside Robolectric, with the test thread acting as the GL
 * thread. The constructor builds the activity through setup(), installs fakeGl on AndroidGraphics,
 * then calls onSurfaceCreated and onSurfaceChanged in that order, which is when the game gets
 * created. frames() then alternates main-looper messages with onDrawFrame. The GlThread shadow
 * must be listed in the test's @Config, or events queued for the GL thread would never run.
 */
package com.snail.merge.space;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part of the Android start under Robolectric, which has no GL and never hands the GL
 * thread a surface: the test thread plays the GL thread, calling AndroidGraphics' renderer callbacks
 * with a GL that draws nothing (GameRig.fakeGl). Test classes that use it name {@link GlThread}
 * in their @Config shadows.
 */
public class AndroidDevice {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    /**
     * A second fakeGl proxy, used through its GL10 interface; it is passed to the renderer
     * callbacks, while setGL20 below receives another instance.
     */
    private final GL10 gl = (GL10) GameRig.fakeGl();

    /** Starts the activity, then creates and sizes the surface, which creates the game. */
    public AndroidDevice(int width, int height) {
        // Robolectric's MediaPlayer plays only what it is told about: every sound is a silent second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup() takes the activity through create, start and resume before any surface exists.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(GameRig.fakeGl());
        // Created must come before changed, as on a device; onSurfaceChanged is given the screen
        // size the test asked for.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
    }

    /** n frames about 16 ms apart, with the Android main thread's messages run before each. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // Main-thread messages run first, so work that Android code posts, such as ad
            // callbacks, reaches the game before the frame.
            ShadowLooper.idleMainLooper();
            graphics.onDrawFrame(gl);
            // The real sleep lets frame deltas and wall-clock timers advance roughly as on a
            // device.
            Thread.sleep(16);
        }
    }

    /**
     * libGDX's own GL thread stays idle without a surface; the events that AndroidGraphics queues
     * for it (the pause frame) run here on the calling thread, as all other frames do.
     */
    @Implements(GLSurfaceView.class)
    public static class GlThread extends ShadowGLSurfaceView {
        @Implementation
        protected void queueEvent(Runnable r) {
            // Runs the event at once on the caller's thread, so the pause frame completes inside
            // controller.pause().
            r.run();
        }
    }
}
