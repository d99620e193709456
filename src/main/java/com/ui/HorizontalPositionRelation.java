/*
 * Moves a box horizontally by the difference between two offsets that xDelta measures; subclasses
 * change only the measure.
 */
package com.ui;

/** Horizontal twin of VerticalPositionRelation: keeps the x offset that xDelta measures (left to left by default). */
class HorizontalPositionRelation extends ConstraintBase {
    public float xDelta(Bounds a, Bounds b) {
        return a.getLeft() - b.getLeft();
    }

    @Override
    void apply(Bounds a1, Bounds b1, Bounds a2, Bounds b2) {
        float delta = xDelta(a2, a1);
        float d = xDelta(b2, b1);
        // Example with left edges: a moving 0 to 10 and b moving 40 to 50 gives d 0, so b1 keeps
        // its x; proportional divides by a2.width, which must be nonzero.
        d -= proportional ? delta * b2.width / a2.width : delta;
        b1.x += d;
    }
}
