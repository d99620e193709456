package com.ui;

class TopTopRelation extends ConstraintSolver {
    @Override
    public float yDelta(Bounds a, Bounds b) {
        return a.getBottom() - b.getBottom();
    }
}
