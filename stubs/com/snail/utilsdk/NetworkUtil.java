// Stand-in for the maker's utility SDK network check under its second name (com.snail.utilsdk.NetworkUtil): hands on to NetworkUtils.
package com.snail.utilsdk;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) { return NetworkUtils.isNetworkAvailable(context); }
}
