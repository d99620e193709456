package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.st.ad.adSdk.viewLifecycle.RewardListener;
import com.st.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module 1101 (video) uses the shipped default config: a Facebook reward video, at most 20 shows. */
@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {
    private final List<String> results = new ArrayList<>();

    private SharedPreferences store() {
        return AdSdk.getContext().getSharedPreferences("ad_filter_store", Context.MODE_PRIVATE);
    }

    private void showVideo() throws Exception {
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

    @After
    public void clearStore() {
        store().edit().clear().commit();
    }

    @Test
    public void showVideoPaysTheRewardAndCountsTheShow() throws Exception {
        showVideo();
        assertEquals("[reward, destroy]", results.toString());
        assertEquals(1, store().getInt(CountLimitAdFilter.keyFor(1101), 0));
    }

    @Test
    public void payingUserGetsNoVideo() throws Exception {
        store().edit().putBoolean("PayAdFilter", true).commit();
        showVideo();
        assertEquals("[fail, destroy]", results.toString());
    }

    @Test
    public void countOverTheLimitGetsNoVideo() throws Exception {
        store().edit().putInt(CountLimitAdFilter.keyFor(1101), 20).commit();
        showVideo();
        assertEquals("[fail, destroy]", results.toString());
    }
}
