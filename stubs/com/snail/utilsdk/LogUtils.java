// Stand-in for the maker's utility SDK logger (com.snail.utilsdk.LogUtils): writes every call to android.util.Log.
package com.snail.utilsdk;

import android.util.Log;

public class LogUtils {
    public static boolean isEnabled() { return true; }
    public static boolean isLogEnabled() { return true; }
    public static boolean isDebug() { return false; }
    public static boolean isDebugEnabled() { return false; }

    static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msgs) {
            if (m instanceof Throwable) sb.append(Log.getStackTraceString((Throwable) m)); else sb.append(m);
        }
        return sb.toString();
    }

    public static void d(String tag, Object... msgs) { Log.d(tag, join(msgs)); }
    public static void i(String tag, Object... msgs) { Log.i(tag, join(msgs)); }
    public static void e(String tag, Object... msgs) { Log.e(tag, join(msgs)); }
    public static void v(String tag, Object... msgs) { Log.v(tag, join(msgs)); }
    public static void w(String tag, Object... msgs) { Log.w(tag, join(msgs)); }
    public static void log(String tag, Object... msgs) { d(tag, msgs); }
    public static void print(String tag, Object... msgs) { d(tag, msgs); }
}
