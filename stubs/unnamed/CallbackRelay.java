// Stand-in for the owner of DeferredCallTask (origin unknown): a source and the callback it dispatches to.
package unnamed;

import java.util.List;

public class CallbackRelay {
    final Object source;
    final Listener callback;

    public CallbackRelay(Object source, Listener callback) {
        this.source = source;
        this.callback = callback;
    }

    public interface Listener {
        void dispatch(Object source, int index, List items, List extras, String label);
    }
}
