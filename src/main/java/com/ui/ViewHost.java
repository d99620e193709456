/*
 * Touch callbacks taking a TouchEvent; onTouchDown returns a boolean.
 */
package com.ui;

public interface ViewHost {
	boolean onTouchDown(TouchEvent p);

	void onTouchUp(TouchEvent p);

	void onCancel(TouchEvent p);

	void onEnter(TouchEvent p);
}
