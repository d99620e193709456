/*
 * Decodes a text element's styling and content from a DataReader, in a field order that must match
 * the stream. Reading happens in two blocks chosen through beginBlock with the tag. Block 5 holds
 * the styling and block 6 holds the text string.
 */
package com.ui;

/**
 * Represents serialized text styling and metadata.
 */
class TextData implements ItemReader
{
    ObjectType type;
    String font;
    short fontSize;
    int color;
    byte align;
    byte verticalAlign;
    short leading;
    short letterSpacing;
    boolean bold;
    boolean italic;
    boolean underline;
    boolean singleLine;
    boolean hasOutline;
    int outlineColor;
    float outlineWidth;
    boolean hasShadow;
    int shadowColor;
    float shadowOffsetX;
    float shadowOffsetY;
    boolean ubbEnabled;
    byte autoSizeMode;
    String text;
    boolean wordWrap;

    @Override
	public void read(DataReader reader, int tag)
    {
        reader.beginBlock(tag, 5);
        type = ObjectType.Text;
		font = reader.readString();
		fontSize = reader.readShort();
		color = reader.readInt();
		align = reader.readByte();
        verticalAlign = reader.readByte();
		leading = reader.readShort();
        letterSpacing = reader.readShort();
        bold = reader.readBoolean();
        // autoSizeMode sits between bold and italic in the stream, so it must stay at this point
        // in the read order.
        autoSizeMode = reader.readByte();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        singleLine = reader.readBoolean();
        ubbEnabled = reader.readBoolean();
        hasOutline = reader.readBoolean();
		// Outline color and width are present only when hasOutline is true. Otherwise they keep
		// their default of 0.
		if (hasOutline)
        {
            outlineColor = reader.readInt();
            outlineWidth = reader.readFloat();
        }
        hasShadow = reader.readBoolean();
		if (hasShadow)
		{
            shadowColor = reader.readInt();
            shadowOffsetX = reader.readFloat();
            shadowOffsetY = reader.readFloat();
		}
        wordWrap = reader.readBoolean();
        // The text content lives in a separate block and is read after the style block.
        reader.beginBlock(tag, 6);
        text = reader.readString();
    }
}
