/*
 * Opens the attribution store so that BuyUserStore can be read; run it first.
 */
package com.st.channeltrack;

import android.content.Context;

/**
 * Opens the attribution store; runs before anything reads it.
 */
public class ChannelTrack {

    public static void init(Context context) {
        BuyUserStore.init(context);
    }
}
