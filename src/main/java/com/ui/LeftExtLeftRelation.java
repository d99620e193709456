/*
 * Left-edge extension relation; the inherited apply resizes and shifts the outer box from this
 * measure.
 */
package com.ui;

class LeftExtLeftRelation extends LeftExtRelation {
    @Override
    public float valueDelta(final Bounds state, final Bounds other) {
        // Positive when the first state's left edge lies right of the other's.
        return state.getLeft() - other.getLeft();
    }
}
