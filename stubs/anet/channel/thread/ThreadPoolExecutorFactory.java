// Stand-in for ANet's thread pools (anet.channel.thread.ThreadPoolExecutorFactory): runs tasks on a shared pool, highest priority first.
package anet.channel.thread;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {
    public static class Priority {
        public static final int HIGH = 0;
        public static final int NORMAL = 1;
        public static final int LOW = 9;
    }

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public static Future<?> submitPriorityTask(Runnable runnable, int priority) {
        PriorityTask task = new PriorityTask(runnable, priority);
        POOL.execute(task);
        return task;
    }

    private static final class PriorityTask extends FutureTask<Object> implements Comparable<PriorityTask> {
        final int priority;

        PriorityTask(Runnable runnable, int priority) {
            super(runnable, null);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityTask other) {
            return Integer.compare(priority, other.priority);
        }
    }
}
