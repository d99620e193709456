/*
 * Horizontal gap from the target's right edge to the source's left.
 */
package com.ui;

class RightLeftRelation extends HorizontalPositionRelation
{
	@Override
	public float xDelta(Bounds source,Bounds target)
	{
		return source.getLeft() - target.getRight();
	}
}
