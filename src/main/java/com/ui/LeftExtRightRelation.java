/*
 * Resizes an outer box by the change in an edge offset measured by valueDelta, and shifts its x so
 * the opposite side holds. Subclasses swap only valueDelta.
 */
package com.ui;

class LeftExtRightRelation extends ConstraintBase {
	public float valueDelta (Bounds a, Bounds b) {
		return a.getRight() - b.getLeft();
	}

	@Override
	public void apply (Bounds inner, Bounds outter, Bounds innerSv, Bounds outterSv) {
		// Compares right-edge offsets. With proportional set, the inner offset is scaled by the
		// outer-to-inner width ratio, which requires a nonzero innerSv.width.
		float left = valueDelta(innerSv, inner);
		float right = valueDelta(outterSv, outter);
		// Example: an inner offset of 0 and an outer offset of 10 give 10.
		float deltaWidth = right - left;
		if (proportional) {
			deltaWidth = right - left * outterSv.width / innerSv.width;
		}
		// Without a pivot, x grows by what width loses, so x plus width keeps its value.
		outter.width -= deltaWidth;
		// With pivotX 0.5 and a delta of 10, x moves by 5.
		outter.x += outter.hasPivot ? (1 - outter.pivotX) * deltaWidth : deltaWidth;
	}
}
