/*
 * Starts an Android AsyncTask on the shared thread-pool executor on API 11 and above, so tasks may
 * run side by side, and with plain execute() below that. The implementation is chosen once in the
 * static initializer.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskCompat {
    static LegacyExecutor executorImpl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executorImpl = new HoneycombExecutor();
        } else {
            executorImpl = new LegacyExecutor();
        }
    }

    public static <T> void executeAsync(AsyncTask<T, ?, ?> asyncTask, T... params) {
        executorImpl.executeAsync(asyncTask, params);
    }

    @TargetApi(11)
    private static class HoneycombExecutor extends LegacyExecutor {
        @Override
        public <T> void executeAsync(AsyncTask<T, ?, ?> task, T... params) {
            // Any Throwable thrown while starting the task is dropped, so the caller gets no
            // signal that it did not start.
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable throwable) {
            }
        }
    }

    private static class LegacyExecutor {
        public <T> void executeAsync(AsyncTask<T, ?, ?> task, T... params) {
            try {
                task.execute(params);
            } catch (Throwable e) {
            }
        }
    }
}
