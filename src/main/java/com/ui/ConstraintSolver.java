package com.ui;

class ConstraintSolver extends ConstraintBase
{
    public float yDelta(final ScrollState childState, final ScrollState parentState) {
        return childState.getTop() - parentState.getTop();
    }
    
    @Override
    public void apply(final ScrollState changed, final ScrollState changedLast, final ScrollState totalChange, final ScrollState totalChangeLast) {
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
        final ScrollState scrollState = changedLast;
        scrollState.y += deltaLast;
    }
}
