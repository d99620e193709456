// Stand-in for the maker's utility SDK device-id holder (com.snail.utilsdk.DeviceIds): keeps the ids in SharedPreferences.
package com.snail.utilsdk;

import android.content.Context;

public class DeviceIds {
    private static String get(Context c, String key) {
        return c.getSharedPreferences("snail_device_ids", Context.MODE_PRIVATE).getString(key, null);
    }

    private static void set(Context c, String key, String value) {
        c.getSharedPreferences("snail_device_ids", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getGoogleAdId(Context c) { return get(c, "gaid"); }
    public static void setGoogleAdId(Context c, String id) { set(c, "gaid", id); }
    public static String getAndroidId(Context c) { return get(c, "aid"); }
    public static void setAndroidId(Context c, String id) { set(c, "aid", id); }
}
