/*
 * Event handler that treats each event as a PostTask and hands it to Executor wrapped in a
 * TaskRunnable.
 */
package unnamed;

final class TaskDispatcher extends EventHandler {
    TaskDispatcher(TrackEvent aim) {
        super(aim);
    }

    @Override
    protected final void handle(TrackEvent event) {
        final PostTask job = (PostTask) event;
        
        Executor.execute(new TaskRunnable(this, job));
    }
}
