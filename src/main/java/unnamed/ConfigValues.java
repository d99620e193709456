/*
 * Thin reader over one JSONObject kept by reference; lookups go straight to optInt, so later
 * changes to that object show up in reads.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Named config values read from JSON.
 */
public class ConfigValues {
    private final JSONObject json;

    public ConfigValues(JSONObject json) {
        this.json = json;
    }

    /**
     * The value under key, or defaultValue when it is missing or not a number.
     */
    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}
