/*
 * Robolectric tests for the drag panel container, inflated from its layout in a plain activity
 * under a bare Application. The first test swipes the panel right and checks that the open
 * callback fires once and the background is hidden. The second test selects style 10 through the
 * charge settings preferences, replaces the content view so the panel is off its window, and
 * checks that the close broadcast no longer changes the panel.
 */
package com.valrador.animation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.st.core.R;

import unnamed.ChargeSettings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class AnimationViewTopContainerTest {

    @Test
    public void swipingThePanelAwayOpensAndHidesTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.animation_view_top_container);
        final int[] opened = new int[1];
        View panel = activity.findViewById(R.id.animation_view2_container);
        AnimationViewTopContainer container = (AnimationViewTopContainer) panel.getParent();
        container.setOnDragOpenListener(new AnimationViewTopContainer.OnDragOpenListener() {
            public void onDragOpened() { opened[0]++; }
            public void onDragClosed() { }
            public void onDragHidden() { }
        });
        // The panel is laid out by hand at 300 by 100, so the swipe below has a size to be
        // measured against.
        panel.layout(0, 0, 300, 100);

        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 10 and lifts at x 250 100 ms later, a rightward move of 240 px
        // across a 300 px panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 50, 0));

        assertEquals(1, opened[0]);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_backgroud_open_delete_relative).getVisibility());
    }

    @Test
    public void aPanelTakenOffItsWindowNoLongerTakesTheCloseBroadcast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("charge_settings", 0);
        // commit() writes at once, so the preference is in place before the settings are read.
        prefs.edit().putInt("charging_style", 10).commit(); // the style with a one-shot close broadcast
        Field settings = ChargeSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        // The cached settings instance is cleared before the test and again in finally, so this
        // style is not left behind for other tests.
        settings.set(null, null);
        try {
            activity.setContentView(R.layout.animation_view_top_container);
            View panel = activity.findViewById(R.id.animation_view2_container);
            ((AnimationViewTopContainer) panel.getParent()).setViewStyle(10);
            activity.setContentView(new View(activity)); // the overlay is discarded
            // sendBroadcastSync delivers to registered receivers on this thread before it returns,
            // so the check below sees any effect at once.
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(AnimationViewTopContainer.CloseReceiver.actionKey));
            assertEquals(View.VISIBLE, panel.getVisibility());
        } finally {
            prefs.edit().clear().commit();
            settings.set(null, null);
        }
    }
}
