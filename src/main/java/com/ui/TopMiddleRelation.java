/*
 * Vertical position relation that measures a center Y against a bottom edge.
 */
package com.ui;

class TopMiddleRelation extends VerticalPositionRelation {
    @Override
    public float yDelta(Bounds r, Bounds t){
        return r.getCenterY()-t.getBottom();
    }
}
