// Stand-in for the maker's utility SDK key-value store (com.snail.utilsdk.Json): a SharedPreferences wrapper.
package com.snail.utilsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Json {
    private final SharedPreferences prefs;

    private Json(Context context) { prefs = context.getSharedPreferences("snail_utilsdk", Context.MODE_PRIVATE); }

    public static Json getInstance(Context context) { return new Json(context.getApplicationContext()); }

    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }

    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
}
