package com.ui;

import java.util.Iterator;

public class TransitionRegistry
{
	com.badlogic.gdx.utils.ObjectMap<String, Transition> componentsByName;
	
	float scale = 1.0F;
	
	UiActor owner;

	public TransitionRegistry(UiActor node)
	{
		this.owner = node;
		componentsByName = new com.badlogic.gdx.utils.ObjectMap<String, Transition>(8);
	}
	
	/**
	 * Names must be unique: a duplicate of a registered name throws FuiException.
	 */
	void addComponent(TransitionData config)
	{
		Transition component = componentsByName.get(config.name);
		if(component!=null)
		{
			throw new FuiException("repeat name:" + config.name);
		}
		// Configs without links are never registered, so their name can be used again without
		// error.
		if(config.links!=null)
		{
			component = new Transition(this,owner,config.name);
			component.init(config);
			componentsByName.put(component.name, component);
			component.build();
		}
	}
	
	void removeComponent(Transition component)
	{
		
	}
	
	/**
	 * Clears owner back-references on each component; afterwards setComponentValue returns at
	 * once.
	 */
	void dispose()
	{
		if(componentsByName!=null)
		{
			Iterator<com.badlogic.gdx.utils.ObjectMap.Entry<String,Transition>> itr = componentsByName.entries();
			while(itr.hasNext())
			{
				com.badlogic.gdx.utils.ObjectMap.Entry<String,Transition> entry = itr.next();
				entry.value.dispose();
				entry.value.owner = null;
			}
			componentsByName = null;
		}
		owner = null;
	}
	
	public void setComponentValue(String name,float value,int type)
	{
		if(componentsByName==null || owner==null)
		{
			return;
		}
		// Unknown names are ignored silently.
		Transition component = componentsByName.get(name);
		if(component!=null)
		{
			component.setValue(value, type);
		}
	}
}
