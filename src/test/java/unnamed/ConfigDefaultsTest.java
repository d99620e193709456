/*
 * A missing config, a zero up_max_count and a negative com_interval_wifi all leave the defaults of
 * 40 and 30000, and the interval that is not set stays 120000. The positive lazy_max_cacher of 12
 * is used as given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class ConfigDefaultsTest {
    @Test
    public void uploadCacheConfigKeepsDefaultsForMissingOrNonPositive() throws Exception {
        assertEquals(40, new UploadCacheConfig(new StatisticsConfig((ConfigValues) null)).getUpMaxCount());
        JSONObject json = new JSONObject().put("up_max_count", 0).put("com_interval_wifi", -5).put("lazy_max_cacher", 12);
        UploadCacheConfig config = new UploadCacheConfig(new StatisticsConfig(new ConfigValues(json)));
        assertEquals(40, config.getUpMaxCount());
        assertEquals(30000, config.getWifiInterval());
        assertEquals(120000, config.getNetInterval());
        assertEquals(12, config.getLazyMaxCacheSize());
    }
}
