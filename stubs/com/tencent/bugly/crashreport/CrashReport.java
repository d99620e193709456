// Stand-in for Tencent Bugly's CrashReport: remembers the app id; no crash report leaves the machine.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    /**
     * Only stores the id here, whereas Bugly's init installs its crash handling and starts
     * reporting.
     */
    public static void initCrashReport(Context context, String id, boolean debug) { appId = id; }
}
