package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class DownloaderLog {
    private static int logLevel = 4;

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static boolean isLoggable() {
        return (logLevel <= 3);
    }

    public static void verbose(String tag, String message) {
        if (message == null) {
            return;
        }
        if (logLevel <= 2) {
            Log.v(tag, message);
        }
    }

    public static void debugWithDefaultTag(String message) {
        debug(null, message);
    }

    public static String tagFor(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            tag = "Downloader-" + tag;
        } else {
            tag = "DownloaderLogger";
        }
        return tag;
    }

    public static void debug(String tag, String message) {
        if (message == null) {
            return;
        }
        if (logLevel <= 3) {
            Log.d(tagFor(tag), message);
        }
    }



}
