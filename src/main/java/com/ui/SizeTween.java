/*
 * Tween effect for an actor's size that blends linearly from the start point to the end point
 * unless a final point is set. With a final point, any progress below exactly 1 leaves the size
 * unchanged.
 */
package com.ui;

class SizeTween extends TransitionEffect
{
	Vector2Data startPoint;
	
	Vector2Data endPoint;
	
	Vector2Data finalPoint;
	
	@Override
	void setValues(Object startValue,Object endValue)
	{
		// Both values must be Vector2Data, or the casts throw.
		this.startPoint = (Vector2Data)startValue;
		this.endPoint = (Vector2Data)endValue;
	}
	
	@Override
	void setFinalValue(Object value)
	{
		this.finalPoint = (Vector2Data)value;
	}
	
	@Override
	void applyStart(UiActor target)
	{
		// Without a final point the size is interpolated; with one it jumps only at schedule 1.
		if(finalPoint==null)
		{
			target.setSize(startPoint.x, startPoint.y);
		}
	}
	
	@Override
	void applyProgress(UiActor n, float schedule)
	{
		if(finalPoint==null)
		{
			// Start 100, end 200, schedule 0.25 gives 125.
			n.setSize(startPoint.x +(endPoint.x-startPoint.x)*schedule,startPoint.y+(endPoint.y-startPoint.y)*schedule);
		}
		else if(schedule==1)
		{
			n.setSize(finalPoint.x, finalPoint.y);
		}
	}
}
