/*
 * Holds the statistics config values, a parameter map owned by this instance, and an upload
 * process name that only the JSON constructor fills.
 */
package unnamed;

/**
 * The statistics module's config; its values may be missing.
 */
public class StatisticsConfig {
    private final ConfigValues values;

    public StatisticsConfig(ConfigValues values) {
        this.values = values;
    }

    public ConfigValues getValues() {
        return values;
    }

    private final ParamMap params = new ParamMap();
    private String uploadProcessName = "";

    /** The shipped config's values, with the upload process name ("up_db_data_process"). */
    public StatisticsConfig(org.json.JSONObject json) {
        // Field initializers run inside the delegated constructor, so they cannot reset the name
        // assigned after this(...). optString does not throw when the key is missing.
        this(new ConfigValues(json));
        uploadProcessName = json.optString("up_db_data_process");
    }

    /** Parameters sent with every event. */
    public ParamMap getParams() {
        return params;
    }

    public String getUploadProcessName() {
        return uploadProcessName;
    }
}
