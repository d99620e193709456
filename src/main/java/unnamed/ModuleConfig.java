/*
 * Reads one ad module from JSON at construction and exposes the values read-only. Every field uses
 * opt lookups, so missing keys fall back to defaults instead of throwing.
 */
package unnamed;

import com.st.adsdk.AdStyle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad module's config: its style and network, the ad ids to try in order and its show limit.
 */
public class ModuleConfig {
    private final int moduleId;
    private final AdStyle adStyle;
    private final String[] adIds;
    private final int maxCount;
    private final int configureId;
    private final int userTraceId;

    public ModuleConfig(int moduleId, JSONObject data) {
        this.moduleId = moduleId;
        // No ad_style gives the style unknown; no source_id gives 0.
        adStyle = new AdStyle(data.optString("ad_style", "unknown"), data.optInt("source_id"));
        JSONArray ids = data.optJSONArray("ad_ids");
        // A missing ad_ids array gives an empty array, not null.
        adIds = new String[ids == null ? 0 : ids.length()];
        for (int i = 0; i < adIds.length; i++) {
            adIds[i] = ids.optString(i);
        }
        // No max_count means no practical limit: Integer.MAX_VALUE.
        maxCount = data.optInt("max_count", Integer.MAX_VALUE);
        configureId = data.optInt("configure_id");
        userTraceId = data.optInt("user_trace_id");
    }

    public int getModuleId() {
        return moduleId;
    }

    public AdStyle getAdStyle() {
        return adStyle;
    }

    public String[] getAdIds() {
        // Returns the internal array itself, so a caller that changes it changes this config.
        return adIds;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getConfigureId() {
        return configureId;
    }

    public int getUserTraceId() {
        return userTraceId;
    }
}
