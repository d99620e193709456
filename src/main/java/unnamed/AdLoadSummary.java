/*
 * Records each ad object from a load with its ad id and load time, keyed by the object itself.
 * bind stores the module's params and config so that createEvent can tag statistics events with
 * them. The show, click, close and reward times all measure milliseconds since that ad was loaded.
 */
package unnamed;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.StaticsEvent;
import com.st.adsdk.AdParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one load brought in: the ads by ad id, the time each was loaded, and the module they are
 * for, for the statistics of their later show, click, close and reward.
 */
public class AdLoadSummary {
    private final List<Object> ads = new ArrayList<>();
    /**
     * Keyed by the ad objects themselves, so lookups depend on their equals and hashCode. Adding
     * the same object twice overwrites its id and time, while ads lists it twice.
     */
    private final Map<Object, String> adIds = new HashMap<>();
    private final Map<Object, Long> loadTimes = new HashMap<>();
    private AdParams params;
    private ModuleConfig config;

    public void addAdObjects(String adId, List adObjects) {
        for (Object ad : adObjects) {
            ads.add(ad);
            adIds.put(ad, adId);
            loadTimes.put(ad, System.currentTimeMillis());
        }
    }

    /**
     * The extra argument is not stored.
     */
    public void bind(AdParams params, ModuleConfig config, Object extra) {
        this.params = params;
        this.config = config;
    }

    public List<Object> getAds() {
        return ads;
    }

    public String getAdId(Object ad) {
        return adIds.get(ad);
    }

    private long since(Object ad) {
        Long t = loadTimes.get(ad);
        // For an ad that was never added, the result is 0 rather than a time since load.
        return t == null ? 0 : System.currentTimeMillis() - t;
    }

    public long getShowTime(Object ad) {
        return since(ad);
    }

    public long getClickTime(Object ad) {
        return since(ad);
    }

    public long getCloseTime(Object ad) {
        return since(ad);
    }

    public long getRewardTime(Object ad) {
        return since(ad);
    }

    public StaticsEvent createEvent(String name) {
        StaticsEvent event = SnailStaticsAPI.sharedInstance().trackEvent216(name);
        if (params != null) {
            event.put("module_id", params.getModuleId()).put("position_id", params.getPositionId());
        }
        if (config != null) {
            event.put("ads_style", config.getAdStyle().getStyleName());
        }
        return event;
    }
}
