/*
 * Vertical constraint: apply compares two top-edge offsets and shifts changedLast.y by their
 * difference, scaling the first offset by the height ratio in proportional mode.
 */
package com.ui;

class VerticalPositionRelation extends ConstraintBase
{
    public float yDelta(final Bounds childState, final Bounds parentState) {
        return childState.getTop() - parentState.getTop();
    }
    
    @Override
    public void apply(final Bounds changed, final Bounds changedLast, final Bounds totalChange, final Bounds totalChangeLast) {
        // Both offsets are top-edge distances from the changed state to the total-change state.
        final float delta = this.yDelta(totalChange, changed);
        float deltaLast = this.yDelta(totalChangeLast, changedLast);
        if (this.proportional) {
            // Proportional mode scales by the height ratio: delta 10 with heights 100 and 50
            // subtracts 5.
            deltaLast -= delta * totalChangeLast.height / totalChange.height;
        }
        else {
            deltaLast -= delta;
        }
        // Example: top offsets 10 and 15 in non-proportional mode add 5 to changedLast.y.
        changedLast.y += deltaLast;
    }
}
