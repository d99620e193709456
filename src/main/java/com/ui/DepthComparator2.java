package com.ui;

/**
 * Measures the gap between the tops of pane and target.
 */
class DepthComparator2 extends com.ui.ClampedAxisConstraint{
    @Override
    public float axisDelta(com.ui.ScrollState pane, com.ui.ScrollState target) {
        return pane.getTop() - target.getTop();
    }
}
