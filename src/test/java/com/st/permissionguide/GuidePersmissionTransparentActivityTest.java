/*
 * Starts the permission guide activity and checks the message and hint texts of its auto-start
 * guide. It then checks that tapping close finishes the activity and saves the self_down flag as
 * true in the permission_notice preferences.
 */
package com.st.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class GuidePersmissionTransparentActivityTest {

    @Test
    public void selfStartGuideShowsItsTextsAndCloses() {
        // setup takes the activity through create, start and resume, so its views are filled
        // before they are read.
        GuidePersmissionTransparentActivity activity =
                Robolectric.buildActivity(GuidePersmissionTransparentActivity.class).setup().get();

        assertEquals("Auto-start", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("In the list, find 【Auto-start】 and switch it on.",
                ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());

        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
        // Because the default is false, this assert fails if the close tap never wrote the flag.
        assertTrue(activity.getSharedPreferences("permission_notice", 0).getBoolean("self_down", false));
    }
}
