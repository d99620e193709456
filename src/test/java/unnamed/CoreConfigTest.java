/*
 * Runs the ad SDK's core config under Robolectric with real listeners. showVideo asks module 1101
 * for a reward video and waits for onAdDestroy, recording whether a reward or a failure came
 * first. load caches a config built like a network response for a module and waits for the loaded
 * holder. loadFailCode scans the stats database for the module's ad_load_fail event. The
 * ad_filter_store preferences hold the paying flag and the show counts, and clearStore wipes them
 * after each test so they do not carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.NativeBannerAd;
import com.snail.statics.db.StatsDatabase;
import com.snail.statics.db.StatsRecord;
import com.st.ad.adSdk.viewLifecycle.RewardListener;
import com.st.adsdk.AdErrorCode;
import com.st.adsdk.AdSdk;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module 1101 (video) uses the shipped default config: a Facebook reward video, at most 20 shows; the modules 21xx a cached one. */
@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {
    private final List<String> results = new ArrayList<>();

    private SharedPreferences store() {
        return AdSdk.getContext().getSharedPreferences("ad_filter_store", Context.MODE_PRIVATE);
    }

    private void showVideo() throws Exception {
        // The listener records reward or fail from onRewarded and then destroy from onAdDestroy,
        // so results reads "[reward, destroy]" or "[fail, destroy]". The wait ends only once
        // destroy has been added.
        SdkInitializer.getCoreConfig().showVideo(1101, null, new RewardListener() {
            @Override
            public void onRewarded(RewardItem item, boolean isFail) {
                results.add(isFail ? "fail" : "reward");
            }

            @Override
            public void onAdDestroy() {
                results.add("destroy");
            }
        });
        assertTrue(AdTestSupport.await(() -> results.contains("destroy")));
    }

    /** Loads the module with a cached config of the style and one ad id; the holder of the loaded ad. */
    private AdHolder load(int moduleId, String style) throws Exception {
        // Builds response_data with the given style and one ad id made of fb_ and the module id,
        // for example fb_2102. It saves this as the cached config that load then uses.
        AdControlGroup.fromNetwork(moduleId, new JSONObject("{\"response_data\":{\"ad_style\":\"" + style
                + "\",\"ad_ids\":[\"fb_" + moduleId + "\"]}}")).saveCache();
        AtomicReference<AdHolder> loaded = new AtomicReference<>();
        SdkInitializer.getCoreConfig().load(moduleId, new AdListener() {
            @Override
            public void onAdFinish(int type, AdHolder holder, boolean success, AdRequest request) {
                // A failed finish stores null, so the wait keeps polling until a successful holder
                // arrives.
                loaded.set(success ? holder : null);
            }
        });
        assertTrue(AdTestSupport.await(() -> loaded.get() != null));
        return loaded.get();
    }

    private static int loadFailCode(int moduleId) {
        // Returns the error_code of the first ad_load_fail record for the module, or -1 while none
        // exists; the await polls this value.
        for (StatsRecord r : StatsDatabase.getInstance(null, false).getRecords()) {
            JSONObject json = r.getJson();
            if ("ad_load_fail".equals(json.optString("event")) && json.optInt("module_id") == moduleId) {
                return json.optInt("error_code");
            }
        }
        return -1;
    }

    @After
    public void clearStore() {
        store().edit().clear().commit();
    }

    @Test
    public void showVideoPaysTheRewardAndCountsTheShow() throws Exception {
        showVideo();
        assertEquals("[reward, destroy]", results.toString());
        // After one show, the count stored under CountLimitAdFilter.keyFor(1101) must be 1.
        assertEquals(1, store().getInt(CountLimitAdFilter.keyFor(1101), 0));
    }

    @Test
    public void bannerNativeAndFullScreenStylesLoadIntoTheirHolders() throws Exception {
        assertTrue(load(2102, "banner") instanceof AdViewHolder);
        AdHolder nativeAd = load(2103, "native");
        assertTrue(nativeAd.isFacebookAd() && nativeAd.getAd() instanceof NativeBannerAd);
        assertTrue(load(2104, "full_video") instanceof RewardedVideoSlot);
    }

    @Test
    public void loadWithoutAConfigIsReportedAsFailedWithItsCode() throws Exception {
        // Port 0 lets the OS choose a free port. Every request to /ads gets a fail status with
        // error_code 3, which must be reported as ControlDataError.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            byte[] body = "{\"status\":\"fail\",\"error\":\"no ads\",\"error_code\":3}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The ad.config.url system property points preload at the local server. The finally
            // block clears it and stops the server even if an await fails.
            System.setProperty("ad.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
            SdkInitializer.getCoreConfig().preload(2105);
            assertTrue(AdTestSupport.await(() -> loadFailCode(2105) == AdErrorCode.ControlDataError.getCode()));
            System.setProperty("ad.config.url", "http://127.0.0.1:9/ads"); // the server is down: nothing listens there
            SdkInitializer.getCoreConfig().preload(2101);
            assertTrue(AdTestSupport.await(() -> loadFailCode(2101) == AdErrorCode.ControlNetworkError.getCode()));
        } finally {
            System.clearProperty("ad.config.url");
            server.stop(0);
        }
    }

    @Test
    public void payingUserGetsNoVideo() throws Exception {
        store().edit().putBoolean("PayAdFilter", true).commit();
        showVideo();
        assertEquals("[fail, destroy]", results.toString());
    }

    @Test
    public void countOverTheLimitGetsNoVideo() throws Exception {
        // 20 stored shows reach the limit of 20, so the next request must fail.
        store().edit().putInt(CountLimitAdFilter.keyFor(1101), 20).commit();
        showVideo();
        assertEquals("[fail, destroy]", results.toString());
    }
}
