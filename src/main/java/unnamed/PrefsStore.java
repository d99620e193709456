/*
 * Keeps every stored value in a static in-memory map, which init fills from SharedPreferences,
 * where each value is a Base64 string of Java serialization. Reads only touch the map. put updates
 * the map at once and then writes the serialized form, but only once getInstance has built the
 * single instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed key-value store: values keep their Java type (Integer, Long, Boolean, lists of beans)
 * and are saved serialized in SharedPreferences. getInstance(context).init() loads them.
 */
public class PrefsStore {
    private static PrefsStore sInstance;
    /**
     * Static and shared by all callers; init clears and refills it.
     */
    private static final Map<String, Object> sCache = new HashMap<>();
    private final Context mContext;
    private final SharedPreferences mSp;

    private PrefsStore(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance and reloads the cache.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PrefsStore(app);
            sInstance.init();
        }
        return sInstance;
    }

    /** Loads every stored value into memory. */
    public synchronized void init() {
        sCache.clear();
        for (Map.Entry<String, ?> e : mSp.getAll().entrySet()) {
            try {
                // A value stored in the file as something other than a string fails this cast, and
                // is skipped too.
                byte[] bytes = Base64.decode((String) e.getValue(), Base64.DEFAULT);
                sCache.put(e.getKey(), new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
            } catch (Exception ignored) {
                // an unreadable entry is left out
            }
        }
    }

    public void sync() {
        init();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) sCache.get(key);
    }

    public static <T> T get(String key, T def) {
        T value = get(key);
        return value == null ? def : value;
    }

    public static int getInt(String key, int def) {
        Object value = sCache.get(key);
        // Any Number converts: a stored Long 5 gives 5, while a stored String gives def.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static int getInteger(String key, int def) {
        return getInt(key, def);
    }

    public static <T> boolean put(String key, T value) {
        sCache.put(key, value);
        // Before getInstance has run, the value lives only in memory and false is returned.
        if (sInstance == null) {
            return false;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(value);
            oos.close();
            // apply writes asynchronously. A value that is not Serializable throws in writeObject
            // and makes put return false, yet it stays in the cache.
            sInstance.mSp.edit().putString(key, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
