// Stand-in for the maker's utility SDK debug switches (com.snail.utilsdk.DebugSwitch): off unless the system property snail.<key> is true.
package com.snail.utilsdk;

public class DebugSwitch {
    public static boolean isOn(String key) { return Boolean.getBoolean("snail." + key); }
}
