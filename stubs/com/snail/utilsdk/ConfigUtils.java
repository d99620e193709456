// Stand-in for the maker's utility SDK config reader (com.snail.utilsdk.ConfigUtils): reads the JSON asset "snail_config.json" shipped with the app (or the same file on the class path).
package com.snail.utilsdk;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ConfigUtils {
    private static JSONObject base;

    private static InputStream open(Context c) {
        try {
            return c.getAssets().open("snail_config.json");
        } catch (Exception e) {
            return ConfigUtils.class.getClassLoader().getResourceAsStream("snail_config.json");
        }
    }

    /** The whole shipped config, or {} when the asset is absent. */
    public static synchronized JSONObject getBaseConfig(Context c) {
        if (base == null) {
            base = new JSONObject();
            try (InputStream in = open(c)) {
                base = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
        return base;
    }

    /** The "remote" section of the config, null when there is none. */
    public static JSONObject getConfig(Context c) { return getBaseConfig(c).optJSONObject("remote"); }

    /** A named section of the config, {} when there is none. */
    public static JSONObject getConfig(Context c, String key) {
        JSONObject o = getBaseConfig(c).optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }
}
