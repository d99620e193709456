/*
 * A Handler on a caller-supplied looper that runs statistics work on one thread. Each posted
 * record becomes a database insert followed by a priority enqueue. flush queues the manager's
 * autoSchedule behind the records already posted, and delayed messages go back to the manager by
 * their what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.snail.statics.db.StatsRecord;

import java.util.List;

/**
 * The statistics worker thread: stores each record in the stats database, queues it by priority
 * for upload, and runs the manager's scheduling.
 */
public class StatsWorker extends Handler {
    private final StatsManager manager;

    public StatsWorker(StatsManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    private void store(final PriorityType priority, final StatsRecord record) {
        // This resolves to Handler.post(Runnable), not the StatsRecord overload below. Inserting
        // before enqueuing puts each record in the database before it enters an upload queue.
        post(new Runnable() {
            @Override
            public void run() {
                manager.getDatabase().insert(record);
                manager.enqueueJson(priority, record.getJson());
            }
        });
    }

    public void post(StatsRecord record) {
        store(PriorityType.common, record);
    }

    public void postNow(StatsRecord record) {
        store(PriorityType.now, record);
    }

    public void postLazy(StatsRecord record) {
        store(PriorityType.lazy, record);
    }

    public void postBatch(List<StatsRecord> records) {
        // Each record becomes its own message, so other posted work can run between them.
        for (StatsRecord record : records) {
            post(record);
        }
    }

    public void postBatchNow(List<StatsRecord> records) {
        for (StatsRecord record : records) {
            postNow(record);
        }
    }

    public void flush() {
        // Posted like the records, so it runs after every record posted before it.
        post(new Runnable() {
            @Override
            public void run() {
                manager.autoSchedule();
            }
        });
    }

    /** Runs the manager's onWorkerNext(what) after delay; a newer call for the same what replaces it. */
    public void sendDelayed(int what, long delay) {
        // Example: sendDelayed(1, 5000) followed by sendDelayed(1, 2000) leaves a single message,
        // due in 2000 ms.
        removeMessages(what);
        sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        manager.onWorkerNext(msg.what);
    }

    public void quit() {
        // quitSafely still delivers messages already due but drops pending delayed ones, such as
        // those from sendDelayed.
        getLooper().quitSafely();
    }
}
