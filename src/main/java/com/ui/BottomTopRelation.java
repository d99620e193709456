/*
 * Vertical relation; for example, obj1 with bottom 50 and obj2 with top 30 give 20.
 */
package com.ui;

/**
 * Returns obj1's bottom minus obj2's top.
 */
class BottomTopRelation extends VerticalPositionRelation {
	@Override
	public float yDelta (Bounds obj1, Bounds obj2) {
		return obj1.getBottom() - obj2.getTop();
	}
}
