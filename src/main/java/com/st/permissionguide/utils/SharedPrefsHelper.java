/*
 * Opens the named preferences file in private mode for the given context.
 */
package com.st.permissionguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
