/*
 * Every method reopens the preferences through AdSdk.getContext, so the ad SDK's context must be
 * set before any call. Writes use apply, which updates the in-memory values at once and saves them
 * to disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.st.adsdk.AdSdk;

/**
 * The ad filters' stored counts, flags and times, in the preferences "ad_filter_store".
 */
public class ConfigStore {
    private static SharedPreferences prefs() {
        return AdSdk.getContext().getSharedPreferences("ad_filter_store", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setCount(String key, int value) {
        putInt(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /** True when the count stored under key (def when none) has reached limit. */
    public static boolean isLimitReached(String key, int limit, int def) {
        // Example: limit 3 with a stored 3 gives true; no entry with def 0 gives false.
        return getInt(key, def) >= limit;
    }

    /** True when at least interval seconds have passed since the time recorded under key. */
    public static boolean checkInterval(String key, long interval, boolean rewardOnly, Context context) {
        // Times live under key plus _time, in milliseconds. With no record the time is 0, so the
        // check passes; an interval of 60 means 60000 ms.
        return System.currentTimeMillis() - prefs().getLong(key + "_time", 0) >= interval * 1000;
    }

    /** Records now under key; a reward-only record is made only for reward ads. */
    public static void recordTime(String key, boolean isReward) {
        if (isReward) {
            prefs().edit().putLong(key + "_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Records the install time under timeKey on first use; loading is allowed from that time on
     * (not while the clock reads earlier than it).
     */
    public static boolean shouldLoad(String timeKey, String adId, AdRequest request, int position) {
        if (!contains(timeKey)) {
            // The value stored here is milliseconds under timeKey itself, not under timeKey plus
            // _time.
            prefs().edit().putLong(timeKey, System.currentTimeMillis()).apply();
        }
        return System.currentTimeMillis() >= prefs().getLong(timeKey, 0);
    }
}
