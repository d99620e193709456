package com.ui;

class CenterCenterRelation extends SortComparator {
    @Override
    public float compare(Bounds a, Bounds b) {
        return a.getCenterX() - b.getCenterX();
    }
}
