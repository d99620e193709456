/*
 * Reads text and fill display settings from a DataReader in one fixed order, which must match the
 * data exactly. Enum fields are stored as single bytes and mapped through values(), so reordering
 * AlignType, VerticalAlign, ScaleMode or FillMethod changes how existing data decodes.
 */
package com.ui;

class GraphicSettings implements ItemReader {

    boolean bold;

    int fontSize;
    boolean wordWrap;

    boolean fillClockwise;
    byte fillOrigin;
    ScaleMode scaleMode;

    FillMethod fillMethod;
    String fontName;
    boolean autoSize;

    AlignType horizontalAlign;
    int maxLines;

    float fillAmount;
    boolean italic;
    boolean limitLines;

    VerticalAlign verticalAlign;

    @Override
    public void read(DataReader reader, int version) {
        reader.checkVersion(version, 5);
        this.fontName = reader.readString();
        this.horizontalAlign = AlignType.values()[reader.readByte()];
        this.verticalAlign = VerticalAlign.values()[reader.readByte()];
        this.scaleMode = ScaleMode.values()[reader.readByte()];
        this.bold = reader.readBoolean();
        this.italic = reader.readBoolean();
        this.wordWrap = reader.readBoolean();
        this.autoSize = reader.readBoolean();
        this.fontSize = reader.readInt();
        this.limitLines = reader.readBoolean();
        // maxLines is present in the data only when limitLines is set; otherwise it keeps 0.
        if(this.limitLines) {
            this.maxLines = reader.readShort();
        }

        this.fillMethod = FillMethod.values()[reader.readByte()];
        // The three fill fields follow only for a fill method other than None, and otherwise keep
        // their defaults.
        if(this.fillMethod != FillMethod.None) {
            this.fillOrigin = reader.readByte();
            this.fillClockwise = reader.readBoolean();
            this.fillAmount = reader.readFloat();
        }

    }
}
