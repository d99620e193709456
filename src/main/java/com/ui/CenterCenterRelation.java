package com.ui;

class CenterCenterRelation extends HorizontalPositionRelation {
    @Override
    public float compare(Bounds a, Bounds b) {
        return a.getCenterX() - b.getCenterX();
    }
}
