/*
 * Vertical relation whose yDelta compares the top edges of both bounds, pivots included.
 */
package com.ui;

class BottomBottomRelation extends VerticalPositionRelation {
	@Override
	public float yDelta(final Bounds o1, final Bounds o2) {
		// Positive when o1's top is greater than o2's.
		return o1.getTop() - o2.getTop();
	}
}
