/*
 * Reads an image item's settings from the buffer at the item offset: an optional group index, a
 * fill mode and a clip mode. Clip index, smoothing and time follow only when clipping is set.
 */
package com.ui;

class ImageItem implements ItemReader
{
	ObjectType kind;
	
	boolean hasGroup;
	
	int group;
	
	ScrollDirection fillMode;
	
	FillMethod clipMode;
	
	boolean smooth;
	
	float clipTime;
	
	byte clipIndex;
	
	@Override
	public void read(DataReader buffer, int itemOffset)
	{
		this.kind = ObjectType.Image;
		buffer.seek(itemOffset, 5);
		this.hasGroup = buffer.readBoolean();
		if(hasGroup)
		{
			group = buffer.readIndex();
		}
		this.fillMode = ScrollDirection.values()[buffer.readByte()];
		byte tempValue = buffer.readByte();
		this.clipMode = FillMethod.values()[tempValue];
		if(this.clipMode!=FillMethod.None)
		{
			this.clipIndex = buffer.readByte();
			this.smooth = buffer.readBoolean();
			this.clipTime = buffer.readFloat();
		}
	}
}
