/*
 * Builds each built-in widget from wtest.fui and checks it against the values stored in that
 * package. It covers button pages and clicks, label width, progress bar width, movie clip frames,
 * loader fit, group moves and relations. JUnit makes a new instance for each test, so each test
 * gets a fresh screen from the field initialiser.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

/** The built-in widgets built from the test package res/wtest.fui (source tools/fui/wtest.txt). */
public class WidgetTest {
    /**
     * Created for each test instance, so the three packages load before any test body runs.
     */
    private final UiScreen screen = UiRig.screen("res/wtest.fui", "res/font.fui", "res/effect.fui");

    @Test
    public void buttonSwitchesPagesAndCallsBack() {
        ButtonWidget button = (ButtonWidget) screen.resources.createObject("wtest/Btn");
        assertEquals("OK", button.getTitle());
        int[] clicks = {0};
        button.onClick(b -> clicks[0]++);
        // The pointer is passed as null. Pressing only changes the button controller page, and the
        // click waits for the release.
        assertTrue(button.onTouchDown(null));
        assertEquals("down", button.animation.getControllerPage("button"));
        assertEquals(0, clicks[0]);
        button.onTouchUp(null);
        assertEquals("up", button.animation.getControllerPage("button"));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void textLaysOutGlyphs() {
        WrappedLabel label = new WrappedLabel("font/default", "ab");
        float two = label.getWidth();
        label.setText("abab");
        assertEquals("abab", label.getText());
        assertTrue(two > 4);
        // A fixed 4 px is counted once per label. With two = 4 + g, abab gives 4 + 2g, which is 2
        // * two - 4.
        assertEquals(2 * two - 4, label.getWidth(), 1e-3f);
        label.setText(null);
        // A null text is stored as empty text.
        assertEquals("", label.getText());
    }

    @Test
    public void progressBarSizesItsBar() {
        UiActor holder = screen.resources.createObject("wtest/Holder");
        ProgressBar bar = (ProgressBar) holder.findActor("hp");
        assertEquals(60, bar.barObject.getWidth(), 1e-3f);
        bar.setProgress(0.25f);
        // Setting progress resizes barObject at once, with no frame needed.
        assertEquals(50, bar.barObject.getWidth(), 1e-3f);
    }

    @Test
    public void movieClipStepsAndLoops() {
        FrameAnimation clip = (FrameAnimation) screen.resources.createObject("effect/movieClip/MovieClipMerge");
        clip.onResize(0.1f);
        clip.onResize(0.1f);
        assertEquals(2, frame(clip));
        // 0.04 left in frame 2 plus 0.15 runs past the last frame and wraps to frame 0.
        clip.onResize(0.15f);
        assertEquals(0, frame(clip));
    }

    /**
     * Reads the private frameIndex by reflection. A missing field becomes an AssertionError, so
     * the test fails plainly.
     */
    private static int frame(FrameAnimation clip) {
        try {
            java.lang.reflect.Field f = FrameAnimation.class.getDeclaredField("frameIndex");
            f.setAccessible(true);
            return f.getInt(clip);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loaderScalesAndCentresItsImage() {
        UiActor holder = screen.resources.createObject("wtest/Holder");
        ContentWidget loader = (ContentWidget) holder.findActor("ld");
        UiActor child = loader.children.get(0);
        assertTrue(child instanceof SpriteWidget);
        // The displayed width, width times scale, is 100, and the image sits at y 25 inside the
        // loader.
        assertEquals(100, child.getWidth() * child.getScaleX(), 1e-3f);
        assertEquals(25, child.getY(), 1e-3f);
        // With a name that resolves to nothing, the loader drops its child.
        loader.onNameChanged("none");
        assertEquals(0, loader.children.size);
    }

    @Test
    public void groupMovesAndHidesItsMember() {
        UiActor holder = screen.resources.createObject("wtest/Holder");
        UiActor group = holder.findActor("grp"), member = holder.findActor("member");
        group.setPosition(group.getX() + 15, group.getY() + 5);
        // The member moves by the same 15,5 as the group, from 20,20.
        assertEquals(35, member.getX(), 1e-3f);
        assertEquals(25, member.getY(), 1e-3f);
        group.setVisible(false);
        assertFalse(member.isVisible());
    }

    @Test
    public void relationKeepsRightEdgeOnResize() {
        UiActor holder = screen.resources.createObject("wtest/Holder");
        UiActor box = holder.findActor("rightBox");
        // The relation updates inside setSize; no frame runs before the check.
        holder.setSize(400, 200);
        assertEquals(350, box.getX(), 1e-3f);
        UiActor top = holder.findActor("topBox");
        // topBox follows the anchor's move, and the expected y and height come from the relation
        // stored in the package.
        holder.findActor("anchor").setY(110);
        assertEquals(130, top.getY(), 1e-3f);
        assertEquals(50, top.getHeight(), 1e-3f);
    }
}
