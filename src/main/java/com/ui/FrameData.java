package com.ui;

/**
 * One frame: its type, index, duration and effect data.
 */
class FrameData{
	TransitionActionType texture;
	int index;
	float duration;
	EffectData[] regions;
}
