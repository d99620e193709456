package com.ui;

/** Height twin of WidthWidthRelation: follows the target's height change, capped by scale (the max height). */
class HeightHeightRelation extends ConstraintBase {
    @Override
    void apply(Bounds source, Bounds target, Bounds oldBounds, Bounds newBounds) {
        float val = newBounds.height - oldBounds.height;
        if (proportional) {
            val = val * source.height / oldBounds.height;
        }
        if (target.scale > 0.0f && target.height + val > target.scale) {
            target.height = target.scale;
        } else {
            target.height += val;
        }
    }
}
