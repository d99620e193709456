// Stand-in for the maker's utility SDK user helper (com.snail.utilsdk.UserUtils): the user name is the device's Android id.
package com.snail.utilsdk;

import android.content.Context;

public class UserUtils {
    public static String getUserName(Context c) { return DeviceUtils.getAndroidId(c); }
}
