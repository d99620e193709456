/*
 * Parses a transition record and groups its items into links. read fills the header fields and the
 * items, tracking the latest end time. buildLinks must run afterwards to sort those items into one
 * link per group and kind and to fill groupIds with each group key.
 */
package com.ui;

class TransitionData
{
	String name;
	
	int typeIndex;
	
	boolean hasLoop;
	
	int groupKey;
	
	/**
	 * Latest item end time seen by read; starts at 0, so negative end times leave it 0.
	 */
	float maxTime;
	
	float delay;
	
	EffectData[] items;
	
	TransitionLink[] links;
	
	int[] groupIds;
	
	void read(DataReader buffer)
	{
		name = buffer.readString();
		typeIndex = buffer.readInt();
		hasLoop = buffer.readBoolean();
		groupKey = buffer.readInt();
		delay = buffer.readFloat();
		// A count of zero or less leaves items null, which buildLinks treats as nothing to build.
		int itemCount = buffer.readShort();
		if(itemCount>0)
		{
			items = new EffectData[itemCount];
			for(int i=0;i<itemCount;i++)
			{
				// After each item the reader jumps to startOffset + nextOffset, so unread bytes in
				// an item record are skipped.
				int nextOffset = buffer.readShort();
				// The item is read relative to the byte just after its length field.
				int startOffset = buffer.position();
				buffer.seek(startOffset, 0);
				EffectData label = new EffectData();
				label.read(buffer, startOffset);
				items[i] = label;
				if(label.endTime>maxTime)
				{
					maxTime = label.endTime;
				}
				buffer.seek(startOffset, 0);
				buffer.seek(startOffset + nextOffset);
			}
		}
	}
	
	/**
	 * Groups items by groupKey, then by kind; each group and kind pair becomes one TransitionLink
	 * holding its items in read order.
	 */
	void buildLinks(SkinParser pa)
	{
		if(items==null)
		{
			return;
		}
		com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.Array<EffectData>>> groups = new com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.Array<EffectData>>>(6);
		int k;
		int linkCount = 0;
		// For example, items (group 0, kind A), (0, B), (0, A) and (1, A) give three links, the
		// first holding both group 0 kind A items in read order, plus two groupIds.
		for(EffectData w : items)
		{
			if(!groups.containsKey(w.groupKey))
			{
				groups.put(w.groupKey,new com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.Array<EffectData>>(6));
			}
			com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.Array<EffectData>> group = groups.get(w.groupKey);
			if(!group.containsKey(w.kind.ordinal()))
			{
				k = w.kind.ordinal();
				// Counts distinct pairs so links is sized exactly.
				linkCount++;
				group.put(k,new com.badlogic.gdx.utils.Array<EffectData>(EffectData.class));
			}
			group.get(w.kind.ordinal()).add(w);
		}
		this.links = new TransitionLink[linkCount];
		this.groupIds = new int[groups.size];
		k = -1;
		linkCount = 0;
		for(com.badlogic.gdx.utils.IntMap.Entry<com.badlogic.gdx.utils.IntMap<com.badlogic.gdx.utils.Array<EffectData>>> entry : groups)
		{
			// groupIds follow IntMap iteration order, not read order.
			groupIds[++k] = entry.key;
			for(com.badlogic.gdx.utils.IntMap.Entry<com.badlogic.gdx.utils.Array<EffectData>> entry2 : entry.value)
			{
				TransitionLink frame = new TransitionLink();
				// Each Array was created with EffectData.class, so toArray returns a typed
				// EffectData[].
				frame.items = entry2.value.toArray();
				// The group key becomes the link index, which Transition.build uses to pick the
				// target child, with negative keys meaning the owner.
				frame.index = entry.key;
				// The link's end time is the last item's end time in the bucket, not the largest.
				frame.endTime = frame.items[frame.items.length-1].endTime;
				// Assumes the ordinals of w.kind line up with TransitionActionType.
				frame.kind = TransitionActionType.values()[entry2.key];
				links[linkCount++] = frame;
			}
		}
	}
}
