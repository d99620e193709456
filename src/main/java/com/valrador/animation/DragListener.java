/*
 * Callbacks for a drag opening, closing, and moving with remaining size and offsets.
 */
package com.valrador.animation;

public interface DragListener {
    void onDragOpened();

    void onDragClosed();

    public void onDragMoved(int remain_h, int remain_w, int offsetX, int offsetY);
}
