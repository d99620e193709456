// Stand-in for the maker's utility SDK switches (com.snail.utilsdk.SdkConfig): off unless the system property snail.<key> is true.
package com.snail.utilsdk;

public class SdkConfig {
    public static boolean getBoolean(String key) { return Boolean.getBoolean("snail." + key); }
}
