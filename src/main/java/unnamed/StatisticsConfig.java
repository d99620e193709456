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
}
