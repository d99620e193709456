// Stand-in for the maker's utility SDK logger under its second name (com.snail.utilsdk.LogUtil): hands every call to LogUtils.
package com.snail.utilsdk;

public class LogUtil {
    public static boolean isEnabled() { return LogUtils.isEnabled(); }
    public static boolean isDebug() { return LogUtils.isDebug(); }
    public static void d(String tag, Object... msgs) { LogUtils.d(tag, msgs); }
    public static void i(String tag, Object... msgs) { LogUtils.i(tag, msgs); }
    public static void log(String tag, Object... msgs) { LogUtils.d(tag, msgs); }
    public static void print(String tag, Object... msgs) { LogUtils.d(tag, msgs); }
}
