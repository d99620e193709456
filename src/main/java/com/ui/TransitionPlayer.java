/*
 * Runs a sequence of transition effects on one target actor, one after another in array order.
 * setupItems builds an effect object for each entry of a link according to its type, and play
 * restarts from the first effect. advance takes the elapsed time, drives each effect whose start
 * time has been reached, and reports completions to the Transition. playState 1 means running and
 * -1 means every effect has completed.
 */
package com.ui;

class TransitionPlayer 
{
	int playState = 1;
	int itemIndex = 0;
	TransitionEffect[] items;
	UiActor target;
	TransitionActionType kind;
	
	/**
	 * Requires setupItems to have run with at least one effect, since it starts items[0].
	 */
	void play() 
	{
		itemIndex = 0;
		playState = 1;
		this.items[itemIndex].start(target);
	}
	
	void setupItems(TransitionLink link) 
	{
		kind = link.kind;
		this.items = new TransitionEffect[link.items.length];
		for (int i = 0; i < link.items.length; i++) 
		{
			EffectData effect = link.items[i];
			TransitionEffect item = null;
            switch (effect.type)
            {
                case XY:
                    item = new XyTween().init(link.items[i]);
                    break;

                case Scale:
                    item = new ScaleTween().init(link.items[i]);
                    break;

                case Alpha:
					item = new PropertyTween().init(link.items[i]);
					break;

                case Rotation:
					item = new ValueTween().init(link.items[i]);
					break;

                case Visible:
					item = new VisibleAction().init(link.items[i]);
					break;

                case Shake:
					item = new EffectAction().init(link.items[i]);
					break;

                case Color:
					item = new ColorTween().init(link.items[i]);
					break;

                case Size:
					item = new SizeTween().init(link.items[i]);
					break;

                case Animation:
					item = new AnimationAction().init(link.items[i]);
					break;

                default:
                    break;
            }
			items[i] = item;
			// A type with no case here leaves null, and setup fails with FuiException.
			if (items[i] == null)
				throw new FuiException("not support:" + effect.type);
		}
	}
	
	// Runs every effect whose start time has been reached, moving on once an effect completes.
	void advance(Transition k, double value) 
	{
        // Loops so that several effects whose times have already passed can complete within one
        // call.
        while (playState == 1 && value >= items[this.itemIndex].startTime)
        {
			TransitionEffect item = items[this.itemIndex];
			// start is skipped when the effect's status is already 1.
			if (item.status != 1)
                item.start(target);
            double v = value - item.endTime;
			double value2;
            // At or past endTime, progress is clamped to 1.
            if (v >= 0)
                value2 = 1;
			else 
			{
                // For example, startTime 1.0, duration 2.0 and value 2.0 give progress 0.5.
                value2 = (value - item.startTime) / item.duration;
			}
			if(item.ease!=null) 
			{
				value2 = item.ease.apply(value2);
			}
			
			item.applyProgress(target, (float)value2);
            // An unfinished effect ends the loop, so later effects wait even if their start time
            // has passed.
            if (!(v >= 0))
                break;
			k.onItemComplete(item, target);
			this.itemIndex++;
			// After the last effect, playState -1 ends the loop and keeps itemIndex from indexing
			// past the array. Later calls do nothing until play.
			if (this.itemIndex >= items.length)
                playState = -1;
        }
	}
	
	void stop()
	{
        // Finishes every effect, including ones not yet started.
        for (int i = 0; i < items.length; i++)
        {
			items[i].finish(target);
		}
	}

}
