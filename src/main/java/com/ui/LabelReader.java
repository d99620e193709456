/*
 * Reads one label record in a fixed order: text, name, an optional integer guarded by a flag, then
 * a size.
 */
package com.ui;

class LabelReader implements ItemReader {
    ObjectType type;
    String text;
    String name;
    boolean hasIntValue;
    int size;
    int intValue;

    @Override
    public void read(DataReader reader, int version) {
        type = ObjectType.Label;
        text = reader.readString();
        name = reader.readString();
        hasIntValue = reader.readBoolean();
        if (hasIntValue)
            intValue = reader.readInt();
        size = reader.readSize();
    }
}
