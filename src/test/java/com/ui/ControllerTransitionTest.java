/*
 * Builds uitest/Panel and switches its state controller so a gear moves a child. It then plays the
 * move transition and samples it after 15 and after 35 frames.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class ControllerTransitionTest {
    @Test
    public void controllerPageDrivesGearAndTransitionPlaysOverFrames() {
        UiScreen screen = UiRig.screen("res/uitest.fui");
        UiActor panel = screen.resources.createObject("uitest/Panel");
        UiActor box = panel.findActor("box");
        assertEquals("up", panel.animation.getControllerPage("state"));
        assertEquals(10, box.getX(), 0);
        // The check runs with no frames advanced, so the gear applies the page's position at once.
        panel.animation.setControllerPage("state", "down", true);
        assertEquals(100, box.getX(), 0);
        assertEquals(40, box.getY(), 0);

        panel.animation.playTransition("move");
        // 15 frames is 0.25 s, and the asserted x and the hidden cover are what the transition
        // holds at that time.
        UiRig.frames(screen, 15);
        assertEquals(40, box.getX(), 0.5);
        assertFalse(panel.findActor("cover").isVisible());
        UiRig.frames(screen, 20);
        assertEquals(80, box.getX(), 0.01);
        assertEquals(30, box.getY(), 0.01);
        assertTrue(panel.findActor("cover").isVisible());
    }
}
