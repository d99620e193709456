/*
 * Checks that screen touches reach only the actor under the point, and that key listeners run in
 * order until one takes the key.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TouchAndKeysTest {
    /**
     * Logs each callback. onTouchDown returns true to accept the touch, and the test then expects
     * the matching up.
     */
    static class Recorder implements TouchListener {
        final List<String> events = new ArrayList<>();
        public boolean onTouchDown(TouchPointer p) { events.add("down"); return true; }
        public void onTouchUp(TouchPointer p) { events.add("up"); }
        public void onCancel(TouchPointer p) { events.add("cancel"); }
        public void onEnter(TouchPointer p) { events.add("enter"); }
    }

    @Test
    public void touchesReachTheActorUnderThePointAndBackKeysRunInOrder() {
        UiScreen screen = UiRig.screen();
        UiActor button = new UiActor();
        button.setPosition(100, 100);
        // The button spans x 100..200 and y 100..150, so 20,20 misses and 150,120 hits.
        button.setSize(100, 50);
        screen.addChild(button);
        Recorder recorder = new Recorder();
        button.addTouchListener(recorder);
        screen.updateDrawState();

        screen.touchDown(20, 20, 0, 0);
        screen.touchUp(20, 20, 0, 0);
        assertTrue(recorder.events.isEmpty());
        screen.touchDown(150, 120, 0, 0);
        screen.touchUp(150, 120, 0, 0);
        assertTrue(recorder.events.contains("down"));
        assertTrue(recorder.events.contains("up"));

        List<Integer> order = new ArrayList<>();
        // Listener 1 returns false, so dispatch goes on; listener 2 returns true and stops it, so
        // listener 3 never runs.
        screen.addPositionListener(key -> { order.add(1); return false; });
        screen.addPositionListener(key -> { order.add(2); return true; });
        screen.addPositionListener(key -> { order.add(3); return true; });
        // Key code 4 is the back key in libGDX's Input.Keys. keyUp reports true because a listener
        // took it.
        assertTrue(screen.keyUp(4));
        assertEquals(List.of(1, 2), order);
    }
}
