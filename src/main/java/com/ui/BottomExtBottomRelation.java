/*
 * Gives BottomExtRelation.apply a top-edge difference in place of its bottom-edge one.
 */
package com.ui;

/**
 * Measures the gap between the tops of pane and target.
 */
class BottomExtBottomRelation extends com.ui.BottomExtRelation{
    @Override
    public float axisDelta(com.ui.Bounds pane, com.ui.Bounds target) {
        return pane.getTop() - target.getTop();
    }
}
