/*
 * Horizontal position relation that changes only the measure; apply is inherited unchanged.
 */
package com.ui;

class LeftCenterRelation extends HorizontalPositionRelation {
    @Override
    public float xDelta(Bounds state, Bounds other) {
        // Compares the first state's horizontal center with the other's left edge.
        return state.getCenterX() - other.getLeft();
    }
}
