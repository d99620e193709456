/*
 * Reads fixed-width and fixed-height flags, then minimum width and height, from the buffer.
 */
package com.ui;

class SizeConstraint
{
	boolean widthFixed = true;
	
	boolean heightFixed = true;
	
	float minWidth = 0.0F;
	
	float minHeight = 0.0F;
	
	SizeConstraint(DataReader buffer)
	{
		widthFixed = buffer.readBoolean();
		heightFixed = buffer.readBoolean();
		minWidth = buffer.readFloat();
		minHeight = buffer.readFloat();
	}
}
