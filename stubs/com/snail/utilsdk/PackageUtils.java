// Stand-in for the maker's utility SDK package info (com.snail.utilsdk.PackageUtils): the installed version code, 0 when unknown.
package com.snail.utilsdk;

import android.content.Context;

public class PackageUtils {
    public static int getVersionCode(Context c, String pkg) {
        try {
            return c.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
