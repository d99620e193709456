/*
 * Android entry point: it builds the SDK wrapper, starts the libGDX game with that wrapper as its
 * host, and places a banner container anchored to the bottom over the game view inside one
 * FrameLayout. The wrapper must exist before GameLauncher is built, because the game receives it.
 * Back presses are routed to the game, and permission answers are forwarded to JiController.
 */
package com.snail.merge.space;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.st.rewardsdk.controller.JiController;

/**
 * The launcher activity: hosts GameLauncher on libGDX with SnailSdkWrapper as its host, plus the
 * banner container that the wrapper fills.
 */
public class AndroidLauncher extends AndroidApplication {
    SnailSdkWrapper wrapper;
    FrameLayout gameView;
    ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = new SnailSdkWrapper(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The UI masks draw through the stencil buffer.
        config.stencil = 8;
        config.useAccelerometer = false;
        config.useCompass = false;
        gameView = new FrameLayout(this);
        // initializeForView returns the libGDX surface view and sets up Gdx.input, which the
        // setCatchKey call below depends on.
        gameView.addView(initializeForView(new GameLauncher(wrapper), config));
        // Called after the game view is added, so the banner container becomes the later child and
        // is drawn over the game.
        prepareAdViews();
        setContentView(gameView);
        // Back reaches the game's key listeners (the exit dialog) instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        JiController.getsInstance().addJiEntrance(this);
    }

    /** Runs r on the game thread. */
    void postToGame(Runnable r) {
        // postRunnable queues r to run on the rendering thread before the next frame renders.
        postRunnable(r);
    }

    /** Adds the banner container below the game view once; runs on the Android main thread. */
    void prepareAdViews() {
        // The null check turns repeat calls into no-ops, so only one container is ever added.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(this);
            gameView.addView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    /** After an ad closes or is clicked, the interstitial is loaded again. */
    void refreshAdState() {
        wrapper.setCount(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers from this activity, such as CalendarManager's request 1201, reach
        // JiController here.
        JiController.getsInstance().checkPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        wrapper.releaseHelper();
        super.onDestroy();
    }
}
