/*
 * Runnable that, when run, asks the host's manager to finish the host's pending work with the
 * stored callback.
 */
package unnamed;

final class ReleaseTask implements Runnable {
    final TaskHost host;
    final TaskCallback callback;

    ReleaseTask(TaskHost host, TaskCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        host.manager.finish(host.pending, callback);
    }
}
