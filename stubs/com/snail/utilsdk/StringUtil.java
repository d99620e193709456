// Stand-in for the maker's utility SDK string helper (com.snail.utilsdk.StringUtil): null-safe String.valueOf.
package com.snail.utilsdk;

public class StringUtil {
    public static String valueOf(Object o) { return o == null ? "" : String.valueOf(o); }
}
