// Stand-in for the host of ControllerStarter and DeferredRunnable (origin unknown): its state and its Starter.
package unnamed;

public class SessionController {
    final State state = new State();
    String startedSessionId;
    String startedKey;

    static class State {
        SessionInfo session;
        String key;
        Runnable callback;
    }

    interface SessionInfo {
        String getId();
    }

    class Starter {
        final int attempt;

        Starter(int attempt, String sessionId, String key) {
            this.attempt = attempt;
        }

        void start(String sessionId, String key) {
            startedSessionId = sessionId;
            startedKey = key;
        }
    }
}
