/*
 * Vertical relation that measures a's centre against b's top edge, pivots included.
 */
package com.ui;

class BottomMiddleRelation extends VerticalPositionRelation {
    @Override
    public float yDelta(Bounds a, Bounds b) {
        return a.getCenterY() - b.getTop();
    }
}
