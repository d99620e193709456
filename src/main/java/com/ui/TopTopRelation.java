/*
 * Vertical position relation that takes the difference of the two bottom edges.
 */
package com.ui;

class TopTopRelation extends VerticalPositionRelation {
    @Override
    public float yDelta(Bounds a, Bounds b) {
        return a.getBottom() - b.getBottom();
    }
}
