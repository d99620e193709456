package com.ui;

/**
 * One frame: its type, index, duration and effect data.
 */
class FrameData{
	TransitionActionType kind;
	int index;
	float duration;
	EffectData[] items;
}
