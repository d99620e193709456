/*
 * start records the start time and posts a timeout runnable to the main-thread handler. cancel
 * removes that runnable before it runs. If the runnable does run, isTimedOut becomes true and the
 * listener fires on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.st.adsdk.AdStyle;

/**
 * Times one ad id's load and reports a timeout on the main thread unless cancelled first.
 */
public class AdLoadTimer {
    public interface TimeoutListener {
        void onTimeout();
    }

    /**
     * One handler on the main looper, shared by every timer, so timeouts always run on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final AdStyle platform;
    private long startTime;
    private volatile boolean timedOut;
    private Runnable pending;

    public AdLoadTimer(AdStyle platform) {
        this.platform = platform;
    }

    public void start(long timeoutMillis, final TimeoutListener listener, Object token) {
        startTime = System.currentTimeMillis();
        pending = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                listener.onTimeout();
            }
        };
        handler.postDelayed(pending, timeoutMillis);
    }

    /**
     * Only the runnable from the most recent start is removed, because each start replaces
     * pending.
     */
    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public long getConsumeTime() {
        return System.currentTimeMillis() - startTime;
    }

    public AdStyle getPlatform() {
        return platform;
    }
}
