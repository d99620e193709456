// Stand-in for the maker's utility SDK logger under its renamed name (com.snail.utilsdk.Ln67GD, zRqqm7 = d): hands on to LogUtils.
package com.snail.utilsdk;

public class Ln67GD {
    public static void zRqqm7(String tag, Object... msgs) { LogUtils.d(tag, msgs); }
}
