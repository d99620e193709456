package com.ui;

class BottomEdgeComparator extends SortComparator {
    @Override
    public float valueDelta(ScrollState state, ScrollState other) {
        // Compares the first state's horizontal center with the other's left edge.
        return state.getCenterX() - other.getLeft();
    }
}
