// Stand-in for the maker's utility SDK test switches (com.snail.utilsdk.TestSwitch): off unless the system property snail.<key> is true.
package com.snail.utilsdk;

public class TestSwitch {
    public static boolean isEnabled(String key) { return Boolean.getBoolean("snail." + key); }
}
