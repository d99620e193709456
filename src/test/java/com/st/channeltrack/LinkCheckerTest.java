/*
 * Runs the link check against a local HTTP server that answers with a fixed attribution JSON. It
 * then verifies that the media source, campaign and adset from that answer are stored and that the
 * user becomes a buy user. The tracker host is pointed at the server through the
 * snail.tracker_host system property. A listener registered before the manager starts releases a
 * latch when the channel is updated.
 */
package com.st.channeltrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.snail.statics.SnailStaticsAPI;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import unnamed.AttributionContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class LinkCheckerTest {

    @Test
    public void linkCheckAppliesServerMediaSource() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the tracker
        // host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 answer, sent with the body's exact byte length.
        server.createContext("/", exchange -> {
            byte[] body = "{\"response_data\":{\"media_source\":\"fb\",\"campaign\":\"cam1\",\"adset\":\"set1\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Keeps the previous host so it can be put back later; if none was set, the loopback
        // default on port 9 is restored instead of clearing the property.
        String loopback = System.getProperty("snail.tracker_host", "http://127.0.0.1:9");
        System.setProperty("snail.tracker_host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            final CountDownLatch updated = new CountDownLatch(1);
            ChannelTrack.init(app);
            SnailStaticsAPI.init(new AttributionContext(app, null));
            ChannelTrackManager.addListener(new ChannelListener() {
                @Override
                public void onChannelUpdated() {
                    updated.countDown();
                }

                @Override
                public void onChannelUpdatedDelayed() {
                }
            });
            // The manager starts last, after the listener is in place, so the update from the
            // check is not missed.
            ChannelTrackManager.init(app, app);

            // Waits up to 10 seconds because the update can arrive on a thread other than the
            // test's.
            assertTrue(updated.await(10, TimeUnit.SECONDS));
            assertTrue(BuyUserStore.isBuyUser());
            assertEquals("fb", BuyUserStore.getMediaSource());
            assertEquals("cam1", BuyUserStore.getCampaign());
            assertEquals("set1", BuyUserStore.getAdset());
        } finally {
            System.setProperty("snail.tracker_host", loopback);
            server.stop(0);
        }
    }
}
