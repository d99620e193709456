/*
 * Steps an Updater by hand to check tween timing and easing, sequences, and a forever-repeating
 * run removed from inside its own callback. It also pins the order of the Easing constants.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ui.UiActor;

import org.junit.Test;

public class ActionsTest {
    /**
     * JUnit creates a fresh instance per test, so each test gets its own updater and an actor
     * starting at 0,0.
     */
    private final Updater updater = new Updater();
    private final UiActor actor = new UiActor();

    @Test
    public void tweenFollowsItsEaseAndLeavesWhenDone() {
        updater.addAction(Actions.moveTo(1f, 100f, 40f, Easing.QuadIn), actor);
        updater.update(0.5f);
        // QuadIn at half time gives 0.5² = 0.25 of the way: x is 25 of 100 and y is 10 of 40.
        assertEquals(25f, actor.getX(), 1e-3f);
        assertEquals(10f, actor.getY(), 1e-3f);
        // 0.6 s more overshoots the 1 s tween. It ends exactly at the target and leaves the actor,
        // so eventTargets is null.
        updater.update(0.6f);
        assertEquals(100f, actor.getX(), 1e-3f);
        assertNull(actor.eventTargets);
    }

    @Test
    public void sequenceWaitsForItsDelayThenRuns() {
        int[] calls = {0};
        updater.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeTo(0.5f, 0f), Actions.run(() -> calls[0]++)), actor);
        updater.update(0.4f);
        updater.update(0.2f);
        // At 0.6 s the delay is over but alpha is still 1, so the 0.1 s left over is not carried
        // into the fade.
        assertEquals(1f, actor.getAlpha(), 1e-3f);
        updater.update(0.25f);
        // A quarter second into the half-second fade gives alpha 0.5.
        assertEquals(0.5f, actor.getAlpha(), 1e-3f);
        updater.update(0.3f);
        assertEquals(0f, actor.getAlpha(), 1e-3f);
        assertEquals(1, calls[0]);
    }

    @Test
    public void repeatingRunStopsWhenRemoved() {
        int[] calls = {0};
        updater.addAction(Actions.run(a -> {
            // The run action receives itself as a. Removing it on the third call stops it at once,
            // even though it repeats forever.
            if (++calls[0] == 3) updater.remove(a);
        }).repeat(-1), actor);
        for (int i = 0; i < 5; i++) updater.update(0.1f);
        assertEquals(3, calls[0]);
    }

    @Test
    public void easeOrdinalsFollowTheEditorList() {
        // The constants are pinned by position, so inserting or reordering constants fails this
        // test.
        assertEquals(Easing.Linear, Easing.values()[0]);
        assertEquals(Easing.QuadOut, Easing.values()[5]);
        assertEquals(Easing.BackOut, Easing.values()[26]);
        assertEquals(Easing.BounceOut, Easing.values()[29]);
        assertEquals(0.5, Easing.SineInOut.apply(0.5), 1e-9);
    }
}
