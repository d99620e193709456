/*
 * A holding list of event JSON for one priority, sitting behind a StatsManager. enqueue adds
 * events, and getDelay tells the manager how long to wait. tryFlush acts only once the public
 * scheduled flag is set: it drains the list, logs its size and reports completion back to the
 * manager.
 */
package unnamed;

import android.content.Context;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of one priority waiting for upload, sent after the queue's interval. There is no upload
 * server here, so a flush hands the batch on to the log only; the events stay in the stats
 * database.
 */
public class TaskQueue {
    /**
     * Set true from outside to allow one flush; tryFlush and stop clear it.
     */
    public boolean scheduled;
    protected final Context context;
    protected final StatsManager manager;
    private final long interval;
    private final List<JSONObject> pending = new ArrayList<>();

    TaskQueue(Context context, StatsManager manager, long interval) {
        this.context = context;
        this.manager = manager;
        this.interval = interval;
    }

    public synchronized void enqueue(JSONObject json) {
        pending.add(json);
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isPreparing() {
        return false;
    }

    /** The delay before the next upload, or -1 when nothing waits. */
    public synchronized long getDelay() {
        // An interval of 0, as RealtimeEventQueue uses, means the batch goes as soon as anything
        // waits.
        return pending.isEmpty() ? -1 : interval;
    }

    public void stop() {
        scheduled = false;
    }

    /** Sends the waiting batch if this queue was scheduled; false otherwise. */
    public boolean tryFlush() {
        if (!scheduled) {
            return false;
        }
        scheduled = false;
        // Example: with three events waiting and scheduled set, the log shows 3, the list empties
        // and true is returned. A second call returns false until scheduled is set again.
        int count;
        synchronized (this) {
            count = pending.size();
            pending.clear();
        }
        LogUtils.d(SnailStaticsAPI.sTAG, "[upload: " + count + " events, no server]");
        manager.onNetworkTaskDone(true);
        return true;
    }
}
