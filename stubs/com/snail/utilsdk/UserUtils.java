// Stand-in for the maker's utility SDK user helper (com.snail.utilsdk.UserUtils): the user name is the device id that the app's start set (DeviceIds).
package com.snail.utilsdk;

import android.content.Context;

public class UserUtils {
    public static String getUserName(Context c) { return DeviceIds.getAndroidId(c); }
}
