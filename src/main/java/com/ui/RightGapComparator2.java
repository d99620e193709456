package com.ui;

class RightGapComparator2 extends ClampedAxisConstraint {
    @Override
    public float axisDelta(Bounds source, Bounds target) {
        // Example: a source bottom of 120 and target bottom of 100 gives 20.
        return source.getBottom() - target.getBottom();
    }
}
