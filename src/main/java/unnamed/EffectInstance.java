/*
 * start stamps a fresh id and adds a shake action; stop finishes that action early and resets id.
 */
package unnamed;

import com.ui.UiActor;

/**
 * A running effect on an actor, added by a transition's Shake item. Kind 0 shakes the actor by up
 * to amount pixels for duration seconds. id is non-zero while the effect runs.
 */
public class EffectInstance {
    public final int kind;
    public final float amount, duration;
    public int id;
    private static int nextId = 1;
    private Action action;

    public EffectInstance(int kind, float amount, float duration) {
        this.kind = kind;
        this.amount = amount;
        this.duration = duration;
    }

    public void start(UiActor actor) {
        // Ids come from one counter shared by all instances, starting at 1, so every run gets a
        // different id. kind is not read here.
        id = nextId++;
        action = actor.addAction(Actions.shake(duration, amount));
    }

    public void stop(UiActor actor) {
        // Finishing ends the shake at once. The null check lets stop run twice, or before start.
        if (action != null) action.finish();
        action = null;
        id = 0;
    }
}
