/*
 * Drives per-actor actions each frame. addAction, removeActor and update keep an actor in the
 * actors list while its eventTargets list is non-null: addAction creates the list and registers
 * the actor, removeActor drops both, and update prunes finished actions and retires actors left
 * with none.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.UiActor;

/**
 * Runs the actions of every actor once per frame. Each actor keeps its running actions in
 * eventTargets; an action leaves when it is done or removed.
 */
public class Updater {
    /**
     * Ordered array of the actors that currently have an action list.
     */
    private final Array<UiActor> actors = new Array<>(true, 16, UiActor.class);

    public Action addAction(Action action, UiActor actor) {
        action.setActor(actor);
        action.restart();
        if (actor.eventTargets == null) {
            actor.eventTargets = new Array<>(true, 4, Action.class);
            actors.add(actor);
        }
        // A running action added again restarts instead of running twice.
        if (!actor.eventTargets.contains(action, true)) actor.eventTargets.add(action);
        return action;
    }

    public void removeActor(UiActor actor) {
        if (actor.eventTargets != null) {
            // Each action is stopped before the list is dropped, so none keeps running unlisted.
            for (Action a : actor.eventTargets) a.stop();
            actor.eventTargets = null;
        }
        actors.removeValue(actor, true);
    }

    public void remove(UiActor actor) {
        removeActor(actor);
    }

    /** Stops one action wherever it runs. */
    public void remove(Action action) {
        action.stop();
        // The actor stays listed even if its list is now empty; the next update retires it.
        if (action.actor != null && action.actor.eventTargets != null) action.actor.eventTargets.removeValue(action, true);
    }

    public void removeActions(UiActor actor, int tag) {
        if (actor.eventTargets == null) return;
        Array<Action> list = actor.eventTargets;
        // Walking backward keeps indexes valid as entries are removed. A tag of -1 removes every
        // action.
        for (int i = list.size - 1; i >= 0; i--) {
            if (tag == -1 || list.get(i).tag == tag) list.removeIndex(i).stop();
        }
    }

    public void update(float delta) {
        // Snapshots of the actor array and of each action list let actions add or remove entries
        // during act without disturbing these loops.
        UiActor[] snapshot = actors.toArray();
        for (UiActor actor : snapshot) {
            Array<Action> list = actor.eventTargets;
            if (list != null) {
                for (Action a : list.toArray()) {
                    if (!a.isDone()) a.act(delta);
                }
                // Re-read because an action may have removed its own actor and nulled the list;
                // such an actor is then simply dropped from the array.
                list = actor.eventTargets;
                if (list != null) {
                    for (int i = list.size - 1; i >= 0; i--) {
                        // Finished actions leave the list with their status reset to 0.
                        if (list.get(i).isDone()) list.removeIndex(i).status = 0;
                    }
                    // Example: with action A done and action B still running, A is pruned and the
                    // actor stays. Once B finishes, the actor leaves.
                    if (list.size > 0) continue;
                    actor.eventTargets = null;
                }
            }
            actors.removeValue(actor, true);
        }
    }
}
