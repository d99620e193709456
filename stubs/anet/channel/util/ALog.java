// Stand-in for ANet's logger (anet.channel.util.ALog): writes warnings to the Android log.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static void w(String tag, String msg, String seq, Object... kvs) {
        Log.w(tag, seq == null ? msg : "[" + seq + "] " + msg);
    }
}
