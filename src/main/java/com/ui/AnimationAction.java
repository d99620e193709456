/*
 * Transition item that triggers a FrameAnimation. It keeps only the final value, a BoolIntPair,
 * and calls play or playOnce with its index at the start and again when progress reaches 1.
 */
package com.ui;

class AnimationAction extends TransitionEffect
{
	BoolIntPair value;
	
	/**
	 * Start and end values are ignored.
	 */
	@Override
	void setValues(Object startValue,Object endValue)
	{
		
	}
	
	@Override
	void setFinalValue(Object value)
	{
		this.value = (BoolIntPair)value;
	}
	
	@Override
	void applyStart(UiActor target)
	{
		if(value==null)
		{
			return;
		}
		// True calls play, false playOnce; the target must be a FrameAnimation or the cast throws.
		if(value.flag)
		{
			((FrameAnimation)target).play(value.index);
		}
		else 
		{
			((FrameAnimation)target).playOnce(value.index);
		}
	}
	
	@Override
	void applyProgress(UiActor n, float schedule)
	{
		// Repeats the same call only when schedule is exactly 1.
		if(schedule==1 && value!=null)
		{
			if(value.flag)
			{
				((FrameAnimation)n).play(value.index);
			}
			else 
			{
				((FrameAnimation)n).playOnce(value.index);
			}
		}
	}
}
