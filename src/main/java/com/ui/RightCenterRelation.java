/*
 * Horizontal position relation that measures a center X against a right edge.
 */
package com.ui;

/**
 * Returns obj1's center X minus obj2's right edge. A negative result means the center lies left of
 * that edge.
 */
class RightCenterRelation extends HorizontalPositionRelation {
	@Override
	public float xDelta (Bounds obj1, Bounds obj2) {
		return obj1.getCenterX() - obj2.getRight();
	}
}
