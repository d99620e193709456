// Stand-in for the maker's utility SDK version flags (com.snail.utilsdk.VersionUtil): every supported Android is above Gingerbread.
package com.snail.utilsdk;

public class VersionUtil {
    public static final boolean isAboveGingerbread = true;
}
