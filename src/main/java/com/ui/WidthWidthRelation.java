/*
 * Constraint that passes a change in one width on to the target's width, either directly or scaled
 * by the source width, and caps growth at the target's positive maxWidth.
 */
package com.ui;

class WidthWidthRelation extends ConstraintBase
{
    @Override
    public void apply(final Bounds source, final Bounds target, final Bounds oldBounds, final Bounds newBounds) {
        // Width change. When proportional it is scaled by source/old width, e.g. 20 * 50 / 100 =
        // 10. The old width must be nonzero.
        float val = newBounds.width - oldBounds.width;
        if (super.proportional) {
            val = val * source.width / oldBounds.width;
        }
        // A positive maxWidth acts as the upper width limit here; zero or less leaves growth
        // unclamped.
        if (target.maxWidth > 0.0f && target.width + val > target.maxWidth) {
            // A change that would overshoot lands exactly on the limit; for example width 90,
            // change 20 and max 100 give 100.
            target.width = target.maxWidth;
        }
        else {
            target.width += val;
        }
    }
}
