/*
 * Posts tasks to one Handler on the main looper, so they run on the UI thread in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad work on the main thread.
 */
public class TaskRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }
}
