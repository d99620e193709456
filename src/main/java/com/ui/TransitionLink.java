/*
 * Plain data holder for one transition link, with package-private fields and no methods.
 */
package com.ui;

/**
 * One link of a transition: the kind of its items, the target child index (-1: the owner), the
 * end time of its last item and the items.
 */
class TransitionLink{
	TransitionActionType kind;
	int index;
	float endTime;
	EffectData[] items;
}
