// Stand-in for the statistics SDK's track-event handling (TaskDispatcher, TrackEventHandler): events, a store, one worker thread; no upload server.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Handles the events of one kind; subclasses say how. */
abstract class EventHandler {
    final TrackEvent event;

    EventHandler(TrackEvent event) {
        this.event = event;
    }

    protected abstract void handle(TrackEvent event);

    static class TrackEvent {
    }

    /** Asks for a task to run on the worker thread. */
    static class PostTask extends TrackEvent {
        final Runnable task;

        PostTask(Runnable task) {
            this.task = task;
        }
    }

    static class TrackPayload extends TrackEvent {
        private final String category, action, extra;

        TrackPayload(String category, String action, String extra) {
            this.category = category;
            this.action = action;
            this.extra = extra;
        }

        String getCategory() {
            return category;
        }

        String getAction() {
            return action;
        }

        String getExtra() {
            return extra;
        }
    }

    static class TaskRunnable implements Runnable {
        final EventHandler handler;
        final PostTask job;

        TaskRunnable(EventHandler handler, PostTask job) {
            this.handler = handler;
            this.job = job;
        }

        @Override
        public void run() {
            job.task.run();
        }
    }

    /** There is no statistics server here, so the payload is not sent anywhere. */
    static class UploadRunnable implements Runnable {
        final EventHandler handler;
        final String description;
        final TrackPayload payload;

        UploadRunnable(EventHandler handler, String description, TrackPayload payload) {
            this.handler = handler;
            this.description = description;
            this.payload = payload;
        }

        @Override
        public void run() {
        }
    }

    /** Saved events (category and action) by description, in memory. */
    static class TrackStore {
        private static final TrackStore INSTANCE = new TrackStore();
        private final Map<String, String[]> saved = new HashMap<>();

        static TrackStore getInstance() {
            return INSTANCE;
        }

        synchronized void save(String category, String action, String description) {
            saved.put(description, new String[] {category, action});
        }

        synchronized void remove(String description) {
            saved.remove(description);
        }
    }

    /** One worker thread for the handlers' work. */
    static class Executor {
        private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

        static void execute(Runnable runnable) {
            WORKER.execute(runnable);
        }
    }
}
