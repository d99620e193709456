package com.snail.merge.space;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    public void launcherHandsTheGameToLibgdxAndReleasesTheHost() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher activity = controller.get();
        assertSame(activity, Gdx.app);
        assertTrue(activity.getApplicationListener() instanceof GameLauncher);
        assertSame(activity.gameView, activity.bannerContainer.getParent());
        boolean[] dismissed = {false};
        activity.wrapper.setItem(new AdStateListener() {
            public void onVideoAdFinish(int position, String result) {}
            public void onDismissed() { dismissed[0] = true; }
        });
        controller.pause().stop().destroy();
        assertTrue(dismissed[0]);
    }
}
