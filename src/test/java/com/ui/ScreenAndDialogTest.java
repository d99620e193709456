/*
 * Drives a delayed screen switch and a dialog's show and hide through UiRig.frames. It checks when
 * the old view leaves and what the callback receives. It also checks that getOrCreate keeps one
 * dialog per class until release.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScreenAndDialogTest {
    public static class Dialog extends AnimatedDialog {
        int shown;

        @Override
        protected void initContent() {
        }

        @Override
        protected void onShowComplete() {
            shown++;
        }
    }

    @Test
    public void switchesScreenAfterDelayAndShowsAndHidesOneDialog() {
        UiScreen screen = UiRig.screen("res/loading.fui", "res/main.fui");
        // A one-slot array, because the lambda cannot assign a local variable.
        ViewManager[] loaded = new ViewManager[1];
        screen.showActorDelayed("loading/加载界面", 0.2F, view -> loaded[0] = view);
        UiRig.frames(screen, 6);
        ViewManager start = screen.getCurrentActor();
        // 6 frames is 0.1 s, before the 0.2 s delay ends.
        assertNull(loaded[0]);
        UiRig.frames(screen, 14);
        assertNull(start.parent);
        ViewManager view = screen.getCurrentActor();
        assertSame(loaded[0], view);
        assertSame(screen, view.parent);
        assertEquals(540, view.getWidth(), 0);

        Dialog dialog = view.getOrCreate(Dialog.class);
        // getOrCreate returns the cached instance for the class rather than building a second
        // dialog.
        assertSame(dialog, view.getOrCreate(Dialog.class));
        assertTrue(dialog.isVisible());
        // The dialog opens at 0.7 scale. Thirty frames (0.5 s) bring it to full alpha and scale,
        // and onShowComplete runs once.
        assertEquals(0.7F, dialog.getScaleX(), 0.01);
        UiRig.frames(screen, 30);
        assertEquals(1, dialog.shown);
        assertEquals(1, dialog.getAlpha(), 0.01);
        assertEquals(1, dialog.getScaleX(), 0.01);

        view.release(Dialog.class);
        // release drops the class from the view's registry at once, but the dialog stays attached
        // until its hide ends 20 frames later.
        assertFalse(view.has(Dialog.class));
        UiRig.frames(screen, 20);
        assertNull(dialog.parent);
        assertNotSame(dialog, view.getOrCreate(Dialog.class));
    }
}
