package com.ui;

class BottomMiddleRelation extends ConstraintSolver {
    @Override
    public float yDelta(Bounds a, Bounds b) {
        return a.getCenterY() - b.getTop();
    }
}
