// Stand-in for the maker's utility SDK channel lookup (com.snail.utilsdk.ChannelUtils): reads the "channel" value of the shipped config asset.
package com.snail.utilsdk;

import android.content.Context;

public class ChannelUtils {
    public static String getChannel(Context c) { return ConfigUtils.getBaseConfig(c).optString("channel"); }
}
