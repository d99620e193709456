/*
 * Runs the ad config request against a local HttpServer. The ad.config.url system property points
 * the manager at it, and the finally blocks clear the property and stop the server. The first test
 * serves a full reply and checks the callback, the posted body and the cached copy. The second
 * serves a body cut short and expects the failure callback. Both wait with AdTestSupport.await
 * because the request and callbacks run off the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.st.adsdk.AdParams;
import com.st.adsdk.AdSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @Test
    public void configIsFetchedFromTheServerAndCached() throws Exception {
        // AtomicReference gives a value set on the server or callback thread visibility to the
        // test thread.
        AtomicReference<String> posted = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            // The request body is kept so the test can check what the manager posted.
            posted.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"response_data\":{\"ad_style\":\"reward_video\",\"ad_ids\":[\"fb_1\"],\"max_count\":3}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The content length matches the body, so this reply is complete.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ad.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
        try {
            AtomicReference<AdControlGroup> loaded = new AtomicReference<>();
            AdConfigManager manager = AdConfigManager.getInstance(AdSdk.getContext());
            manager.requestAdConfig(new AdParams(AdSdk.getContext(), 2001, 2001, "test"), new AdConfigManager.AdConfigCallback() {
                @Override
                public void onConfigLoaded(AdControlGroup config, String failReason) {
                    loaded.set(config);
                }

                @Override
                public void onConfigFailed(String msg) {
                }
            });
            // getCachedConfig returns non-null once the reply is stored. await gives up after
            // about 10 s, and this assert then fails.
            assertTrue(AdTestSupport.await(() -> manager.getCachedConfig(2001, 0, true) != null));
            assertEquals(3, loaded.get().config.getMaxCount());
            // The posted body must carry a module_id field.
            assertTrue(posted.get().contains("module_id"));
            AdControlGroup cached = manager.getCachedConfig(2001, 0, true);
            assertNotNull(cached);
            // Read back from the cache, the config is flagged isFromCache and keeps the ids from
            // the reply.
            assertTrue(cached.isFromCache());
            assertEquals("fb_1", cached.config.getAdIds()[0]);
        } finally {
            // Cleared in finally so the URL cannot reach later tests, even when an assert fails.
            System.clearProperty("ad.config.url");
            server.stop(0);
        }
    }

    @Test
    public void aResponseCutShortIsReportedAsAFailedRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            // Promises 100 bytes but writes 10 and closes, so the client sees a short body.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"response".getBytes(StandardCharsets.UTF_8));
            exchange.close(); // 10 of the 100 bytes promised
        });
        server.start();
        System.setProperty("ad.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
        try {
            AtomicReference<String> failed = new AtomicReference<>();
            AdConfigManager.getInstance(AdSdk.getContext()).requestAdConfig(new AdParams(AdSdk.getContext(), 2002, 2002, "test"), new AdConfigManager.AdConfigCallback() {
                @Override
                public void onConfigLoaded(AdControlGroup config, String failReason) {
                }

                @Override
                public void onConfigFailed(String msg) {
                    failed.set(msg);
                }
            });
            // Only onConfigFailed sets failed, so this passes only if the short reply is reported
            // as a failure.
            assertTrue(AdTestSupport.await(() -> failed.get() != null));
        } finally {
            System.clearProperty("ad.config.url");
            server.stop(0);
        }
    }
}
