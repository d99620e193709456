// Stand-in for the maker's utility SDK file-name encoder (com.snail.utilsdk.StringEncoder): keeps letters and digits, turns the rest into '_'.
package com.snail.utilsdk;

public class StringEncoder {
    public static String encode(String s) { return s == null ? null : s.replaceAll("[^A-Za-z0-9]", "_"); }
}
