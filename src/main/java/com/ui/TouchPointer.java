/*
 * Mutable record of one pointer's position, movement, identity and state flags, held mostly in
 * public fields with no checks.
 */
package com.ui;

/**
 * Touch event data
 */
public class TouchPointer {

    /**
     * Only setActive and exitOver below clear the over flag and notify the listener; writing over
     * directly skips the listener.
     */
    public UiActor target = null;

    public int button = 0;

    public int pointerType = 0;

    public int tapCount = 0;

    public float x = 0;

    public float y = 0;

    public float deltaX = 0;

    public float deltaY = 0;

    /** Pointer identifier */
    public int pointId = 0;

    public int modifiers = 0;

    /** Event state flags */
    public boolean active = true;
    public boolean visible = true;
    public boolean over = false;
    public boolean dragged = false;
    public boolean pressed = false;
    public boolean touched = false;
    public boolean handled = false;
    public boolean focused = false;

    /** Notified when the over state is cleared */
    TouchListener listener = null;

    @Override
    public String toString() {
        // Includes only the id, position and deltas; buttons and flags are left out.
        return "pointId=" + pointId + ", x=" + x + ", y=" + y +
               ", deltaX=" + deltaX + ", deltaY=" + deltaY;
    }

    /**
     * Set the active state of this event.
     * Deactivating clears the over state.
     */
    public void setActive(boolean value) {
        // Only a real change acts. Deactivating while over goes through exitOver, so the listener
        // hears it once.
        if (active != value) {
            active = value;
            // Reactivating never touches over, so it stays false until something else sets it.
            if (!active && over) {
                exitOver();
            }
        }
    }

    /**
     * Clear the over state of this event and notify the listener.
     */
    public void exitOver() {
        // The guard means the listener is called only on a true-to-false change of over. With no
        // listener the flag is still cleared.
        if (over) {
            over = false;
            if (listener != null) {
                // The listener receives this pointer, and over is already false when it runs.
                listener.onCancel(this);
            }
        }
    }

}
