package com.ui;

class TopMiddleRelation extends ConstraintSolver {
    @Override
    public float yDelta(Bounds r, Bounds t){
        return r.getCenterY()-t.getBottom();
    }
}
