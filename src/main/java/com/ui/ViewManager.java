/*
 * Keeps at most one dialog per class, keyed by class name, adding and showing it on first request,
 * and advances a shared action queue from onResize.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Constructor;

public class ViewManager extends UiActor {
	protected ObjectMap<String, AnimatedDialog> instances;
	public ActionQueue actions=new ActionQueue();
	public <T> T getOrCreate(Class type,Object...args){
		if(instances==null)
			instances=new ObjectMap<>();
		String key=type.getName();
		AnimatedDialog instance=instances.get(key);
		if(instance==null){
			try {
				// Public no-arg constructors work here; otherwise the failure is printed and the
				// declared no-arg constructor is made accessible and tried. If both fail, the
				// method returns null.
				instance=(AnimatedDialog) type.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(instance==null){
				try {
					Constructor constructor
							= type.getDeclaredConstructor();
					constructor.setAccessible(true);
					instance = (AnimatedDialog) constructor.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(instance!=null){
				addChild(instance);
				instance.setArguments(args);
				instance.show();
				// Children are sorted by z-index right away, so the dirty flag is cleared, and the
				// input handler is marked dirty.
				zOrderDirty=false;
				children.sort(zIndexComparator);
				context.inputHandler.dirty=true;
				// Once hidden, the entry is dropped, so the next call builds a fresh dialog.
				instance.addHideListener((AnimatedDialog d) -> instances.remove(key));
				instances.put(key, instance);;
				// The cast is unchecked, so a mismatched T fails at the caller's assignment.
				return (T) instance;
			}
		}
		return (T) instance;
	}

	public boolean has(Class type){
		if(instances==null) return false;
		String key=type.getName();
		return instances.containsKey(key);
	}
	public void release(Class type){
		if(instances==null) return;
		String key=type.getName();
		AnimatedDialog instance=instances.get(key);
		if(instance!=null){
			instance.hide();
			instances.remove(key);
		}
	}
	public void onShown(){}
	public void onHidden(){}
	@Override
	public void onResize(float delta){
		actions.update(delta);
	}
	public boolean hasInstances(){
		return instances!=null&&instances.size>0;
	}
}
