/*
 * Captures the arguments of one dispatch call so the call can be run later as a Runnable. run
 * passes them unchanged to the owner's callback, along with the owner's source as read at run
 * time.
 */
package unnamed;

import java.util.List;

final class DeferredCallTask implements Runnable {
    final CallbackRelay owner;
    final int index;
    final List items;
    final List extras;
    final String label;

    DeferredCallTask(CallbackRelay owner, int index, List items, List extras, String label) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.extras = extras;
        this.label = label;
    }

    @Override
    public final void run() {
        this.owner.callback.dispatch(this.owner.source, this.index, this.items, this.extras, this.label);
    }
}
