/*
 * Bundles the application context with a StatisticsConfig built once, at construction, from the
 * base config for that context.
 */
package unnamed;

import android.content.Context;

import com.snail.utilsdk.ConfigUtils;

/**
 * What the statistics SDK is started with: the application context and its config.
 */
public class TrackContext {
    private final Context context;
    private final StatisticsConfig config;

    public TrackContext(Context context) {
        // Storing the application context rather than the one passed ties the stored context to
        // the app's lifetime.
        this.context = context.getApplicationContext();
        this.config = new StatisticsConfig(ConfigUtils.getBaseConfig(this.context));
    }

    public Context getContext() {
        return context;
    }

    public StatisticsConfig getConfig() {
        return config;
    }
}
