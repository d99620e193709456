// Stand-in for the maker's utility SDK device info (com.snail.utilsdk.DeviceUtils): the Android id from Settings; no MAC or OAID on this machine.
package com.snail.utilsdk;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getMac(Context c) { return ""; }
    public static String getOaid(Context c) { return ""; }
}
