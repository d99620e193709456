/*
 * All state is static; the singleton instance only identifies the store to listeners.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/** Key/value strings kept in the app's preferences; listeners hear every put. */
public final class GameStorage {
    public interface Listener {
        void onChanged(GameStorage storage, String key, String value, String valueStr, int valueInt, Listener self);
    }

    private static final GameStorage instance = new GameStorage();
    private static final Array<Listener> listeners = new Array<>();
    private static Preferences prefs;

    private static Preferences prefs() {
        // Fetched lazily, so Gdx.app must exist before the first get or put.
        if (prefs == null) prefs = Gdx.app.getPreferences("GameStorage");
        return prefs;
    }

    /** An unset key reads as "". */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        prefs().putString(key, value);
        // Each put is flushed at once, so it is persisted before the listeners run.
        prefs().flush();
        int asInt;
        try {
            // Listeners also get the value as an int. "12" gives 12; anything non-numeric,
            // including an empty string, gives 0.
            asInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            asInt = 0;
        }
        // The value is passed twice, as value and valueStr, and each listener receives itself as
        // self, in registration order.
        for (Listener l : listeners) l.onChanged(instance, key, value, value, asInt, l);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }
}
