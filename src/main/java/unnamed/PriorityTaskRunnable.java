/*
 * When run, submits the wrapped task to the shared thread pool at high priority instead of running
 * it on the current thread.
 */
package unnamed;

import anet.channel.thread.ThreadPoolExecutorFactory;

class PriorityTaskRunnable implements Runnable {
    final AnimationController task;

    PriorityTaskRunnable(AnimationController runnable) {
        this.task = runnable;
    }

    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(this.task, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
