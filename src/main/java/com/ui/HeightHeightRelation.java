/*
 * Adds a target height change to a box, scaled when proportional and clipped at the box's maximum
 * height.
 */
package com.ui;

/** Height twin of WidthWidthRelation: follows the target's height change, capped by maxHeight. */
class HeightHeightRelation extends ConstraintBase {
    @Override
    void apply(Bounds source, Bounds target, Bounds oldBounds, Bounds newBounds) {
        // Example: height going from 100 to 120 gives 20, and proportional with source height 50
        // scales it to 10.
        float val = newBounds.height - oldBounds.height;
        if (proportional) {
            val = val * source.height / oldBounds.height;
        }
        // A maxHeight of 0 or less means no cap; height 90 with cap 95 and a change of 10 ends at
        // 95.
        if (target.maxHeight > 0.0f && target.height + val > target.maxHeight) {
            target.height = target.maxHeight;
        } else {
            target.height += val;
        }
    }
}
