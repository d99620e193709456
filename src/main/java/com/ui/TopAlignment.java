package com.ui;

class TopAlignment extends ConstraintSolver {
    @Override
    public float yDelta(Bounds a, Bounds b) {
        return a.getBottom() - b.getBottom();
    }
}
