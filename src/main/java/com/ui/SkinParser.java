/*
 * Decodes a sectioned binary skin description from a DataReader into this object's fields.
 * readStyles is the entry point: it reads the layout values, then animations, relation sets,
 * components, an optional JSON atlas, version data and transitions, each after a beginSection call
 * with its own section index. Components and transitions link against the animations array filled
 * earlier, so that order has to hold. readWidgetData is a separate call that decodes the extra
 * data for Button or ProgressBar widgets.
 */
package com.ui;

class SkinParser {
    boolean hasExtra;
    int layoutFlags;
    com.badlogic.gdx.utils.JsonValue atlas;
    short version;
    float baseHeight;
    int textureSize;
    int styleCount;
    int direction;
    boolean hasSize;
    int borderTop;
    int borderSize;
    float baseWidth;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int flags;
    RelationSet[] relations;
    TransitionData[] transitions;
    ComponentData[] styles;
    ControllerData[] animations;
    Readable widgetData;
    ObjectType widgetType;


    // Reads past the optional header block and restores the reader position afterwards.
    private void readHeader(DataReader buffer) {
        int version = buffer.readByte();
        if (version == 2) {
           // The position is taken after the version byte, so the final seek returns right there;
           // every value read from section 7 is discarded.
           int pos = buffer.position();
           buffer.beginSection(0, 7);
           buffer.readByte();
           buffer.readByte();
           buffer.readInt();
            // Four more ints follow only when this flag is true, so it must be consumed to keep
            // the following strings aligned.
            if (buffer.readBoolean()) {
                buffer.readInt();
                buffer.readInt();
                buffer.readInt();
                buffer.readInt();
            }
            buffer.readString();
            buffer.readString();
            buffer.readString();
            buffer.readString();
            buffer.seek(pos);
        }
    }


    /**
     * A count of zero or less returns early and leaves styles as it was.
     */
    private void readComponents(DataReader reader, LoadedPackage packages) {
        reader.beginSection(0, 2);
        int count = reader.readCount();
        if (count <= 0)
            return;

        ObjectType[] objectTypes = ObjectType.values();
        ComponentData[] items = styles = new ComponentData[count];
        for (int i = 0; i < count; ++i) {
            ComponentData item = new ComponentData();
            items[i] = item;
            // Each component record starts with a short byte length. Its body starts at nextPos,
            // and the reader jumps to nextPos + len afterwards, so a record of len 40 at position
            // 100 makes the next one start at 140 whatever readFrom consumed.
            short len = reader.readShort();
            int nextPos = reader.position();
            reader.beginSection(nextPos, 0);
            // The type byte is used directly as an ObjectType ordinal.
            ObjectType type = objectTypes[reader.readByte()];
            String packageItemId = reader.readString();
            String packageId = reader.readString();
            PackageItem pkgItem = null;
            if (packageItemId != null) {
                // A null package id means the item belongs to the package passed in; any other id
                // is looked up in its packages map.
                LoadedPackage pkg = packageId != null ? packages.packages.get(packageId) : packages;
                pkgItem = pkg.getItem(packageItemId);
            }

            item.packageBundle =  pkgItem;
            item.objectType = type;
            item.scriptClassName = type.name();
            item.readFrom(reader, nextPos);
            // This uses the animations field, which readAnimations has to fill before this method
            // runs.
            item.resolveItems(animations);
            reader.seek(nextPos + len);
        }
    }

  void readAnimations(DataReader reader) {
        reader.beginSection(0, 1);
        short count = reader.readShort();
        if (count <= 0)
            return;

      ControllerData[] buf = animations = new ControllerData[count];
        for (int i = 0; i < count; ++i) {
            // Java evaluates the operands left to right, so position() is taken after the length
            // short and nextPos is the end of this entry.
            int nextPos = reader.readShort() + reader.position();
            ControllerData item = new ControllerData();
            item.read(reader);

            buf[i] = item;
            reader.seek(nextPos);
        }
    }

    void readStyles(DataReader buffer, LoadedPackage packages) {
        buffer.beginSection(0, 0);
        layoutFlags = buffer.readInt();
        direction = buffer.readInt();
        if (buffer.readBoolean()) {
            borderSize = buffer.readInt();
            textureSize = buffer.readInt();
            borderTop = buffer.readInt();
            flags = buffer.readInt();
        }

        if (buffer.readBoolean()) {
            baseWidth = buffer.readFloat();
            baseHeight = buffer.readFloat();
            hasSize = buffer.readBoolean();
        }

        if (buffer.readBoolean()) {
            paddingLeft = buffer.readInt();
            styleCount = buffer.readInt();
            paddingRight = buffer.readInt();
            paddingTop = buffer.readInt();
        }

        // readHeader leaves the reader just after its version byte, whether or not the header
        // block was present.
        readHeader(buffer);
        if (buffer.readBoolean()) {
            buffer.skip(8);
        }

        // Animations are read before components and transitions, which link against them.
        readAnimations(buffer);
        buffer.beginSection(0, 3);
        // A signed byte count, so at most 127 relation sets; zero or negative leaves relations unset.
        byte relationCount = buffer.readByte();
        if (relationCount > 0) {
            relations = new RelationSet[relationCount];
            for (int i = 0; i < relationCount; ++i) {
                relations[i] = new RelationSet();
                relations[i].read(buffer);
            }
        }

        readComponents(buffer, packages);
        buffer.beginSection(0, 4);
        // A null string leaves atlas unchanged.
        String json = buffer.readString();
        if (json != null) {
            atlas = new com.badlogic.gdx.utils.JsonReader().parse(json);
        }

        buffer.beginSection(0, 4);
        buffer.skip(2);
        buffer.readBoolean();
        version = buffer.readShort();
        // A version of -1 skips the flag, and hasExtra keeps its previous value.
        if (version != -1) {
            hasExtra = buffer.readBoolean();
        }

        buffer.beginSection(0, 5);
        short transitionCount = buffer.readShort();
        if (transitionCount > 0) {
            transitions = new TransitionData[transitionCount];
            for (int i = 0; i < transitionCount; ++i) {
                // As with components, the length counts from after this short, and the seek below
                // moves past any bytes read() leaves unread.
                int dataLen = buffer.readShort();
                int nextPos = buffer.position() + dataLen;
                TransitionData transition = new TransitionData();
                transition.read(buffer);
                // buildLinks receives the whole parser, so it sees the animations, relations and
                // styles read above.
                transition.buildLinks(this);
                transitions[i] = transition;
                buffer.seek(nextPos);
            }
        }
    }

    void readWidgetData(int type, DataReader buffer) {
        // Type 0 clears both widget fields. Any other type is used as an ObjectType ordinal.
        if (type == 0) {
            widgetType = null;
            widgetData = null;
            return;
        }

        ObjectType _widgetType = widgetType = ObjectType.values()[type];
        // Only Button and ProgressBar read data from section 6; other types set widgetType but
        // leave widgetData as it was.
        if (_widgetType == ObjectType.Button) {
            buffer.beginSection(0, 6);
            widgetData = new ButtonData();
            widgetData.read(buffer);
        } else if (_widgetType == ObjectType.ProgressBar) {
            buffer.beginSection(0, 6);
            widgetData = new ProgressBarData();
            widgetData.read(buffer);
        }
    }

    static class ButtonData implements Readable {
        String sound;
        float volume;
        float scale;
        int mode;
        int clip;

        @Override
        public void read(DataReader buffer) {
            // The stream order is mode, sound, volume, clip and scale, which differs from the
            // order of the field declarations.
            mode = buffer.readByte();
            sound = buffer.readString();
            volume = buffer.readFloat();
            clip = buffer.readByte();
            scale = buffer.readFloat();
        }
    }


    static class ProgressBarData implements Readable {
        ProgressTitleType titleType;
        boolean reversed;

        @Override
        public void read(DataReader buffer) {
            // The byte is an ordinal of ProgressTitleType.
            titleType = ProgressTitleType.values()[buffer.readByte()];
            reversed = buffer.readBoolean();
        }
    }

    interface Readable {
        void read(DataReader buffer);
    }
}
