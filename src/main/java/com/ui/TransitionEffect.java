package com.ui;

import unnamed.TweenTarget;

abstract class TransitionEffect
{
	String itemName;
	
	int status;

	double startTime;
	
	double duration;
	
	TweenTarget ease;
	
	float endTime;
	
	TransitionEffect()
	{
		startTime = 0;
		duration = 0;
		status = 0;
		ease = null;
	}
	
	/**
	 * With a tween, the effect takes its ease and tweens between its start and end values;
	 * otherwise it only holds a final value.
	 */
	TransitionEffect init(EffectData w)
	{
		this.itemName = w.itemName;
		this.duration = w.duration;
		this.endTime = w.endTime;
		this.startTime = w.startTime;
		if(w.tween!=null)
		{
			this.ease = w.tween.ease;
			setValues(w.tween.startValue,w.tween.endValue);
		}
		else
		{
			setFinalValue(w.finalValue);
		}
		return this;
	}
	
	abstract void setFinalValue(Object value);
	
	abstract void setValues(Object startValue,Object endValue);
	
	void start(UiActor target)
	{
		// Status 1 marks the effect as started.
		status = 1;
		this.applyStart(target);
	}
	
	abstract void applyStart(UiActor n);
	
	abstract void applyProgress(UiActor n,float schedule);
	
	/**
	 * Does nothing by default; subclasses may override.
	 */
	void finish(UiActor n)
	{
		
	}
}
