package com.ui;

class ConstraintResolver extends ConstraintBase {
	@Override
	public void apply (Bounds inner, Bounds outter, Bounds innerSv, Bounds outterSv) {
		// Compares right-edge offsets. With proportional set, the inner offset is scaled by the
		// outer-to-inner width ratio, which requires a nonzero innerSv.width.
		float left = innerSv.getRight() - inner.getLeft();
		float right = outterSv.getRight() - outter.getLeft();
		float deltaWidth = right - left;
		if (proportional) {
			deltaWidth = right - left * outterSv.width / innerSv.width;
		}
		outter.width -= deltaWidth;
		outter.x += outter.hasPivot ? 1 - outter.pivotX : deltaWidth;
	}
}
