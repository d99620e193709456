/*
 * Builds a ScrollLayoutGroup by hand from a ViewConfig and a ComponentData, then adds three
 * 200x100 items. It drives a drag and a release through the touch callbacks, and steps the list
 * with onResize as a 1/60 s frame update.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A paged horizontal list: a drag past 28% of a page and release tweens to the next page. */
public class ListTest {
    @Test
    public void dragAndReleaseSnapsToNextPage() {
        UiScreen screen = UiRig.screen("res/wtest.fui");
        ViewConfig data = new ViewConfig();
        data.sizeMode = ListLayout.Pagination;
        data.anchor = AlignType.Left;
        data.align = VerticalAlign.Top;
        data.viewType = ScrollBarDisplay.Scroll;
        // ScrollInfo is an inner class, so it needs the enclosing ViewConfig instance.
        data.scroll = data.new ScrollInfo();
        data.scroll.easing = FlipDirection.Horizontal;
        data.scroll.snap = true;
        data.scroll.clipContent = true;
        ComponentData component = new ComponentData();
        component.pivot = new com.badlogic.gdx.math.Vector2(200, 100);
        component.visible = true;
        component.alpha = 1;
        component.displayObject = data;
        ScrollLayoutGroup list = new ScrollLayoutGroup();
        list.load(component);
        screen.addChild(list);
        for (int i = 0; i < 3; i++) {
            UiActor item = new UiActor();
            item.setSize(200, 100);
            list.addItem(item);
        }
        TouchPointer touch = new TouchPointer();
        touch.x = 150;
        list.onTouchDown(touch);
        // onEnter carries the move: going from 150 to 60 is a 90 px drag, 45% of the 200 px page.
        touch.x = 60;
        list.onEnter(touch);
        for (int i = 0; i < 5; i++) list.onResize(1 / 60f);
        // Five frames into the drag, the content follows the finger exactly.
        assertEquals(-90, list.children.get(0).getX(), 1);
        list.onTouchUp(touch);
        for (int i = 0; i < 30; i++) list.onResize(1 / 60f);
        // 30 frames, half a second, finish the tween one page width (200) to the left.
        assertEquals(-200, list.children.get(0).getX(), 1e-3f);
    }
}
