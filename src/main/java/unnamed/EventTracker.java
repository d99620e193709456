package unnamed;

import android.app.Activity;

import com.snail.statics.SnailStaticsAPI;

/**
 * The game's own statistics events (plane bought, merged, boss killed, achievements, loading
 * done), recorded through the statistics SDK; nothing is recorded before it is started.
 */
public class EventTracker {
    private static void record(String name, String key, String value) {
        SnailStaticsAPI api = SnailStaticsAPI.sharedInstance();
        if (api != null) {
            api.trackEvent513(name).put(key, value).send();
        }
    }

    public static void logEvent(String name) {
        record(name, "type", "event");
    }

    public static void logGameEvent(String name) {
        record(name, "type", "game");
    }

    public static void logAchievement(String achievementId) {
        record("achievement", "id", achievementId);
    }

    public static void trackLoadingFinished(Activity activity) {
        record("loading_finished", "activity", activity.getClass().getName());
    }
}
