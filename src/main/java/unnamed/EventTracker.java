/*
 * Every method funnels into record, which sends one trackEvent513 event named name, carrying a
 * single key/value pair.
 */
package unnamed;

import android.app.Activity;

import com.snail.statics.SnailStaticsAPI;
import com.st.rewardsdk.controller.JiController;

/**
 * The game's own statistics events (plane bought, merged, boss killed, achievements, loading
 * done), recorded through the statistics SDK; nothing is recorded before it is started. Events and
 * achievements are also reported to the reward module, which counts those that are its tasks.
 */
public class EventTracker {
    private static void record(String name, String key, String value) {
        SnailStaticsAPI api = SnailStaticsAPI.sharedInstance();
        // Without a started statistics API the event is dropped, but logEvent and logAchievement
        // still notify the reward module afterwards.
        if (api != null) {
            api.trackEvent513(name).put(key, value).send();
        }
    }

    public static void logEvent(String name) {
        record(name, "type", "event");
        JiController.getsInstance().taskFinish(name);
    }

    public static void logGameEvent(String name) {
        // Game events go to statistics only, never to the reward module.
        record(name, "type", "game");
    }

    public static void logAchievement(String achievementId) {
        record("achievement", "id", achievementId);
        JiController.getsInstance().achievementFinish(achievementId);
    }

    public static void trackLoadingFinished(Activity activity) {
        record("loading_finished", "activity", activity.getClass().getName());
    }
}
