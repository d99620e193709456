/*
 * Runs callbacks after a delay, optionally repeating and optionally keyed by name, advanced by
 * calls to update with elapsed time. Nodes form a doubly linked list walked from head, the oldest,
 * through prevNode to tail, the newest. While update walks the list, add and remove called from
 * callbacks defer their changes: new nodes wait in the pool and removed nodes keep their links
 * until the walk passes them.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionQueue {
	private boolean iterating=false;
	private TransitionNode head=null;
	private TransitionNode tail=null;
	private ObjectMap<String,TransitionNode> namedActions=null;
	private Array<TransitionNode> pool=null;
	private int size=0;
	/**
	 * Appends as the new tail; the old tail's prevNode points to it, so walking prevNode from head
	 * follows insertion order.
	 */
	private void append(TransitionNode newNode){
		if(head==null){
			head=newNode;
			tail=newNode;
		}else{
			newNode.nextNode=tail;
			tail.prevNode=newNode;
			tail=newNode;
		}
		size++;
	}
	private void remove(TransitionNode node){
		TransitionNode nextNode=node.nextNode;
		TransitionNode prevNode=node.prevNode;
		if(nextNode!=null)
			nextNode.prevNode=prevNode;
		if(prevNode!=null)
			prevNode.nextNode=nextNode;
		if(head==node)
			head=prevNode;
		if(tail==node)
			tail=nextNode;
		if(node.itemName!=null&&namedActions!=null){
			namedActions.remove(node.itemName);
		}
		node.easing=null;
		node.reversed=true;
		// while iterating the links stay so the walk in update can go on; update clears them
		if(iterating){

		}else{
			node.prevNode=null;
			node.nextNode=null;
		}
		// Pool nodes were never counted by append, so removing one leaves size unchanged.
		if(pool==null||!pool.contains(node,true))
			size--;
	}

	public TransitionNode add(float time, ActionQueue.Callback callback){
		return add(time,callback,null,1);
	}
	public TransitionNode add(float time, ActionQueue.Callback callback, String name){
		return add(time,callback,name,1);
	}
	public TransitionNode add(float time, ActionQueue.Callback callback, String name, int repeat){
		if(name!=null&&namedActions==null){
			namedActions=new ObjectMap<>(8);
		}
		// An existing name reuses its node and only resets its timing below, restarting that
		// action rather than adding another.
		TransitionNode tnode=name!=null?namedActions.get(name):null;
		if(tnode==null){
			tnode=new TransitionNode();
			tnode.itemName=name;
			if(iterating){
				// nodes created during update are appended once the walk is finished
				if(pool==null){
					pool=new Array<>(true,4,TransitionNode.class);
				}
				pool.add(tnode);
			}else{
				append(tnode);
			}
			if(name!=null){
				namedActions.put(name,tnode);
			}
		}
		tnode.reversed=false;
		tnode.easing=callback;
		tnode.startTime=time;
		tnode.frameIndex=0;
		tnode.repeatCount=repeat;
		tnode.duration=0;
		return tnode;
	}
	public void removeNamed(String name){
		if(namedActions!=null&&namedActions.containsKey(name)){
			remove(namedActions.get(name));
		}
	}
	public boolean hasNamed(String name){
		return namedActions!=null&&namedActions.containsKey(name);
	}
	public void update(float delta){
		if(size<=0) return;
		TransitionNode itor=head;
		iterating=true;
		while (itor!=null){
			if(itor.active&&!itor.reversed) {
				float old=itor.duration;
				itor.duration += delta;
				// Fires once accumulated time reaches startTime, dropping any excess. Example:
				// time 0.5 with delta 0.2 fires on the third update. With time 0, the first update
				// after a reset only accumulates, so it fires every second update.
				if((itor.startTime>0||old>0)&&itor.duration >= itor.startTime) {
					itor.duration = 0;
					// Captured before remove clears easing; removing first lets a callback re-add
					// the same name as a fresh node. A repeatCount of 0 or less never ends.
					ActionQueue.Callback firer=itor.easing;
					itor.frameIndex++;
					if(itor.repeatCount>0&&itor.frameIndex>=itor.repeatCount){
						remove(itor);
					}
					if(firer!=null){
						firer.run();
					}
				}
			}
			TransitionNode next=itor.prevNode;
			if(itor.reversed){
				itor.prevNode=null;
				itor.nextNode=null;
			}
			itor=next;
		}
		iterating=false;
		if(pool!=null&&pool.size >0){
			for (int i = 0; i < pool.size; i++) {
				if(!pool.items[i].reversed)
					append(pool.items[i]);
			}
			pool.clear();
		}
	}

	public static interface Callback {
		void run();
	}

}
