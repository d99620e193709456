package com.ui;

class PositionComparator extends SortComparator
{
    @Override
    public float compare(final Bounds first, final Bounds second) {
        return first.getRight() - second.getRight();
    }
}
