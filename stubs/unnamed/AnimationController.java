// Stand-in for ANet's network task (named AnimationController here): picks a session; no request is sent (no ANet network here).
package unnamed;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.util.HttpUrl;

public class AnimationController implements Runnable {
    public final TaskContext context;

    public AnimationController(TaskContext context) {
        this.context = context;
    }

    /** The given session, or, when there is none and a retry is allowed, the one for the fallback URL. */
    public Session resolveSession(Session session, SessionCenter center, HttpUrl fallback, boolean retry) {
        if (session == null && retry && fallback != null) {
            session = center.get(fallback, c.a, 0);
        }
        return session;
    }

    public void sendRequest(Session session, Object request) {
    }

    @Override
    public void run() {
        sendRequest(null, context.config.createRequest());
    }

    public static class TaskContext {
        public final RequestSettings config;

        public TaskContext(RequestSettings config) {
            this.config = config;
        }
    }

    public interface RequestSettings {
        Object createRequest();
    }
}
