/*
 * Reuses the right-edge width adjustment but measures left edge minus right edge.
 */
package com.ui;

class RightExtLeftRelation extends RightExtRightRelation {
    @Override
    public float valueDelta(Bounds a, Bounds b) {
        return a.getLeft() - b.getRight();
    }
}
