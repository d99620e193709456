/*
 * Lazily created singleton over the private preferences file charge_settings. getInstance is
 * synchronized so two threads cannot build two instances, and only the first caller's context is
 * used.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The charge-screen settings; the charging style picks the overlay's behaviour (10: one-shot close
 * broadcast, no right slide).
 */
public class ChargeSettings {

    private static ChargeSettings instance;
    private final SharedPreferences prefs;

    private ChargeSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("charge_settings", Context.MODE_PRIVATE);
    }

    public static synchronized ChargeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeSettings(context);
        }
        return instance;
    }

    public int getChargingStyle() {
        // Returns 0 when no style is stored.
        return prefs.getInt("charging_style", 0);
    }
}
