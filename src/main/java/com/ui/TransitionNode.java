/*
 * Linked-list node holding one transition's timing, item name, frame, repeat count and easing
 * callback.
 */
package com.ui;

public class TransitionNode {
	TransitionNode prevNode = null;
	TransitionNode nextNode = null;
	float startTime = 0.0F;
	float duration = 0.0F;
	String itemName = null;
	int frameIndex = 0;
	int repeatCount = 0;
	ActionQueue.Callback easing = null;
	boolean reversed = false;
	boolean active = true;

	TransitionNode() {}
}
