/*
 * Vertical position relation that pairs one top edge with another's bottom edge.
 */
package com.ui;

/**
 * Returns the vertical distance between obj1's top and obj2's bottom.
 */
class TopBottomRelation extends VerticalPositionRelation {
	@Override
	public float yDelta (Bounds obj1, Bounds obj2) {
		return obj1.getTop() - obj2.getBottom();
	}
}
