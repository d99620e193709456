/*
 * Stores the latest raw attribution text and its time in epoch milliseconds in the channel_track
 * file shared with BuyUserStore; each call overwrites both values.
 */
package com.st.channeltrack;

import android.content.Context;

/**
 * Keeps the last raw attribution text (the Play referrer or the server's answer) with its time.
 */
public class ReferrerRecorder {

    public static void record(Context context, String referrer) {
        context.getSharedPreferences("channel_track", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer)
                .putLong("referrer_time", System.currentTimeMillis())
                .apply();
    }
}
