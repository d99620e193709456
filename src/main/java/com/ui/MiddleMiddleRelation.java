/*
 * Vertical position relation measuring centre to centre; the inherited apply uses this measure.
 */
package com.ui;

/** Compares by the Y center position of the actors' bounds. */
class MiddleMiddleRelation extends VerticalPositionRelation {
    @Override
    public float yDelta(Bounds first, Bounds second) {
        // This is positive when first's centre is higher. Equal centres give 0, and the pivot is
        // respected.
        return first.getCenterY() - second.getCenterY();
    }
}
