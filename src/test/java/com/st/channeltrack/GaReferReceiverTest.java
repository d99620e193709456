/*
 * Checks what happens after the channel tracker and its manager are started and an
 * install-referrer broadcast arrives. The referrer's media source and campaign are stored, the
 * user is classified, and registered listeners are told once right away and once more after a
 * delay.
 */
package com.st.channeltrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.snail.utilsdk.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class GaReferReceiverTest {

    @Test
    public void referrerBroadcastSavesTierAndCampaignAndTellsListener() {
        Application app = RuntimeEnvironment.getApplication();
        Json.getInstance(app).putBoolean("link_check_manager", false); // link check already done
        ChannelTrack.init(app);
        ChannelTrackManager.init(app, app);
        // The counters live in an array because the anonymous listener can't assign to a captured
        // local; index 0 counts immediate updates and index 1 counts delayed ones.
        final int[] calls = new int[2];
        ChannelTrackManager.addListener(new ChannelListener() {
            @Override
            public void onChannelUpdated() {
                calls[0]++;
            }

            @Override
            public void onChannelUpdatedDelayed() {
                calls[1]++;
            }
        });

        // The intent is limited to the app's own package, so only its receiver gets it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=self_buy_x&utm_campaign=c1"));
        // Runs the main looper so the broadcast is delivered and the receiver's work is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("self_buy_x", BuyUserStore.getMediaSource());
        assertEquals("c1", BuyUserStore.getCampaign());
        // The self_buy_x source marks the user as a second buy user, not a buy user.
        assertTrue(BuyUserStore.isSecondBuyUser());
        assertFalse(BuyUserStore.isBuyUser());
        assertEquals(1, calls[0]);
        // The delayed callback fires only once the looper's clock has moved 5 seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, calls[1]);
    }
}
