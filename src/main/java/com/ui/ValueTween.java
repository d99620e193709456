/*
 * Drives an actor's rotation from FloatReader values. Without a final value it interpolates from
 * start to end; with one it sets that value only when progress reaches 1.
 */
package com.ui;

class ValueTween extends TransitionEffect {
	FloatReader start;
	FloatReader end;
	FloatReader current;

	@Override
	void setValues (Object start, Object end) {
		this.start = (FloatReader)start;
		this.end = (FloatReader)end;
	}

	@Override
	void setFinalValue (Object finalValue) {
		this.current = (FloatReader)finalValue;
	}

	@Override
	void applyStart (UiActor target) {
		if (current == null) {
			target.setRotation(start.value);
		}
	}

	@Override
	void applyProgress (UiActor target, float progress) {
		if (current == null) {
			// Linear interpolation: start 10, end 30 and progress 0.25 give 15.
			target.setRotation(this.start.value + (this.end.value - this.start.value) * progress);
		} else if (progress==1){
			target.setRotation(current.value);
		}
	}
}
