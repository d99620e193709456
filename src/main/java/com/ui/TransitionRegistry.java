/*
 * Holds the named Transition objects of one UiActor owner and plays them by name. addTransition
 * builds a Transition from a TransitionData, puts it in the map and then builds it. play looks a
 * transition up and passes the call on. dispose tears every transition down and nulls both the map
 * and the owner, so after it play returns without doing anything.
 */
package com.ui;

import java.util.Iterator;

public class TransitionRegistry
{
	com.badlogic.gdx.utils.ObjectMap<String, Transition> transitionsByName;
	
	float scale = 1.0F;
	
	UiActor owner;

	public TransitionRegistry(UiActor node)
	{
		this.owner = node;
		// The initial capacity is 8; the libGDX ObjectMap grows as more names are added.
		transitionsByName = new com.badlogic.gdx.utils.ObjectMap<String, Transition>(8);
	}
	
	/**
	 * Names must be unique: a duplicate of a registered name throws FuiException.
	 */
	void addTransition(TransitionData config)
	{
		Transition transition = transitionsByName.get(config.name);
		if(transition!=null)
		{
			throw new FuiException("repeat name:" + config.name);
		}
		// Configs without links are never registered, so their name can be used again without
		// error.
		if(config.links!=null)
		{
			// init runs before the put because the map key is read back from transition.name
			// rather than config.name.
			transition = new Transition(this,owner,config.name);
			transition.init(config);
			transitionsByName.put(transition.name, transition);
			transition.build();
		}
	}
	
	void removeTransition(Transition transition)
	{
		
	}
	
	/**
	 * Clears owner back-references on each transition; afterwards play returns at
	 * once.
	 */
	void dispose()
	{
		if(transitionsByName!=null)
		{
			Iterator<com.badlogic.gdx.utils.ObjectMap.Entry<String,Transition>> itr = transitionsByName.entries();
			while(itr.hasNext())
			{
				com.badlogic.gdx.utils.ObjectMap.Entry<String,Transition> entry = itr.next();
				entry.value.dispose();
				// The owner is cleared after each transition's own dispose has run, so that
				// dispose can still use it.
				entry.value.owner = null;
			}
			transitionsByName = null;
		}
		owner = null;
	}
	
	public void play(String name,float start,int times)
	{
		if(transitionsByName==null || owner==null)
		{
			return;
		}
		// Unknown names are ignored silently.
		Transition transition = transitionsByName.get(name);
		if(transition!=null)
		{
			// start and times are passed to Transition.play without any check.
			transition.play(start, times);
		}
	}
}
