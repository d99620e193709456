/*
 * Reads fixedX, fixedY, offsetX and offsetY from a DataReader in that order; the constructor
 * overwrites the field initializers.
 */
package com.ui;

class PositionFlags {
	boolean fixedY = true;
	boolean fixedX = true;
	float offsetY = 0f;
	float offsetX = 0f;

	PositionFlags(final com.ui.DataReader reader) {
		this.fixedX = reader.readBoolean();
		this.fixedY = reader.readBoolean();
		this.offsetX = reader.readFloat();
		this.offsetY = reader.readFloat();
	}
}
