/*
 * Callbacks for touch events; TouchPointer calls onCancel when its over state clears.
 */
package com.ui;

/**
 * Touch handlers for interactive views such as ButtonWidget.
 */
public interface TouchListener {
	boolean onTouchDown(TouchPointer p);

	void onTouchUp(TouchPointer p);

	void onCancel(TouchPointer p);

	void onEnter(TouchPointer p);
}
