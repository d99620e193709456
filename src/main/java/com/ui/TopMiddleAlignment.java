package com.ui;

class TopMiddleAlignment extends ConstraintSolver {
    @Override
    public float yDelta(Bounds r, Bounds t){
        return r.getCenterY()-t.getBottom();
    }
}
