package com.ui;

class RightLeftAlignment extends AxisConstraint {
    @Override
    public float valueDelta(Bounds a, Bounds b) {
        return a.getLeft() - b.getRight();
    }
}
