// Stand-in for the maker's utility SDK short logger (com.snail.utilsdk.Ln): hands every call to LogUtils.
package com.snail.utilsdk;

public class Ln {
    public static void d(String tag, Object... msgs) { LogUtils.d(tag, msgs); }
    public static void e(String tag, Object... msgs) { LogUtils.e(tag, msgs); }
}
