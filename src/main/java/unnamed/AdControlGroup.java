/*
 * Wraps a module's ad config from the server together with the time it was fetched, and turns its
 * response_data part into a ModuleConfig when built. fromNetwork stamps a new group with the
 * current time. parse rebuilds a group from cached JSON and keeps that group's fetch time.
 * saveCache writes the same three fields that parse reads, under cacheKey.
 */
package unnamed;

import com.snail.utilsdk.CacheUtil;
import com.st.adsdk.AdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module's ad config as the server sent it ({"response_data": {...}}), with the time it was
 * fetched. A cached group stays effective for 30 minutes.
 */
public class AdControlGroup {
    /**
     * A group fetched at time t stays effective until t plus 1,800,000 ms.
     */
    private static final long EFFECTIVE_MILLIS = 30 * 60 * 1000L;

    public final ModuleConfig config;
    private final int moduleId;
    private final JSONObject data;
    private final long fetchTime;
    private boolean fromCache;

    private AdControlGroup(int moduleId, JSONObject data, long fetchTime) throws JSONException {
        this.moduleId = moduleId;
        this.data = data;
        this.fetchTime = fetchTime;
        // Throws JSONException when response_data is missing, so a malformed response or cache
        // entry yields no group at all.
        this.config = new ModuleConfig(moduleId, data.getJSONObject("response_data"));
    }

    public static String cacheKey(int moduleId) {
        return "ad_control_group_" + moduleId;
    }

    public static AdControlGroup parse(JSONObject cached) throws JSONException {
        return new AdControlGroup(cached.getInt("module_id"), cached.getJSONObject("data"), cached.getLong("fetch_time"));
    }

    public static AdControlGroup fromNetwork(int moduleId, JSONObject data) throws JSONException {
        return new AdControlGroup(moduleId, data, System.currentTimeMillis());
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isEffective(int position) {
        return System.currentTimeMillis() - fetchTime < EFFECTIVE_MILLIS;
    }

    public void saveCache() throws JSONException {
        JSONObject cached = new JSONObject();
        cached.put("module_id", moduleId);
        cached.put("fetch_time", fetchTime);
        cached.put("data", data);
        CacheUtil.write(AdSdk.getContext(), cacheKey(moduleId), cached.toString());
    }
}
