/*
 * Horizontal relation that measures the distance between the two centres, a minus b.
 */
package com.ui;

class CenterCenterRelation extends HorizontalPositionRelation {
    @Override
    public float xDelta(Bounds a, Bounds b) {
        return a.getCenterX() - b.getCenterX();
    }
}
