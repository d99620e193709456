/*
 * Decodes a button definition from a DataReader into fields, in a fixed order that must match the
 * stream. Optional values follow their presence flags.
 */
package com.ui;

/**
 * Represents serialized definition of a button element.
 */
class ButtonData implements ItemReader
{
	ObjectType type;
	String downImage;
	String upImage;
    String overImage;
	String selectedTitle;
	String soundName;
	boolean checked;
	int visibleIndex;
    int mode;
    boolean hasMode;
	int initialValue;
	int maxLength;
    boolean hasScale;
    float scaleValue;

    @Override
	public void read(DataReader reader, int tag)
    {
        type = ObjectType.Button;
		downImage = reader.readString();
		upImage = reader.readString();
        overImage = reader.readString();
		selectedTitle = reader.readString();
		hasMode = reader.readBoolean();
        // The mode is in the stream only when the preceding flag is true. Otherwise it stays 0.
        if (hasMode)
            mode = reader.readInt();
		visibleIndex = reader.readVarInt();
		maxLength = reader.readShort();
        String temp = reader.readString(); 
		// The initial value arrives as text. A null or empty string leaves it at 0, and
		// non-numeric text makes Integer.parseInt throw NumberFormatException.
		if (temp != null && !temp.isEmpty())
			initialValue = Integer.parseInt(temp);
		soundName = reader.readString();
        hasScale = reader.readBoolean();
        if (hasScale)
            scaleValue = reader.readFloat();
        checked = reader.readBoolean();
    }
}
