/*
 * Reads a list view's settings from numbered blocks of a node, jumping to blocks 5, 7, 8 and 6
 * with seek so each block starts at a known place. Block 5 holds the fixed layout fields in a set
 * order, with shadow values present only when flagged; block 7 holds scroll settings and is read
 * only for the Scroll view type, with the reader position saved and restored around it. Block 8
 * holds the default text and a count of style entries, each prefixed by its length so the reader
 * can jump past it. Block 6 supplies the checksum last. Each enum is decoded by using a byte as an
 * index into values(), so a byte outside the range throws.
 */
package com.ui;

class ViewConfig implements ItemReader {
    int shadowBlur;
    int shadowOffsetX;
    int shadowOffsetY;
    int outlineColor;
    short lineHeight;
    short paddingX;
    AlignType anchor;
    VerticalAlign align;
    ListLayout sizeMode;
    SelectionMode layout;
    short marginY;
    short paddingY;
    short spacing;
    boolean hasShadow;
    boolean visible;
    String defaultText;
    ScrollInfo scroll;
    StyleEntry[] entries;
    TextMetricKind fontStyle;
    short checksum;
    ObjectType kind;
    ScrollBarDisplay viewType;

    @Override
    public void read(DataReader reader, int node) {
        this.kind = ObjectType.List;
        // Reads in block 5 are positional, so their order here must match the stored order
        // exactly.
        reader.seek(node, 5);
        this.sizeMode = ListLayout.values()[reader.readByte()];
        this.layout = SelectionMode.values()[reader.readByte()];
        this.anchor = AlignType.values()[reader.readByte()];
        this.align = VerticalAlign.values()[reader.readByte()];
        this.lineHeight = reader.readShort();
        this.paddingX = reader.readShort();
        this.marginY = reader.readShort();
        this.paddingY = reader.readShort();
        this.visible = reader.readBool();
        this.fontStyle = TextMetricKind.values()[reader.readByte()];
        this.spacing = reader.readShort();
        this.hasShadow = reader.readBool();
        // When no shadow is stored, these four fields keep their default of 0.
        if (this.hasShadow) {
            this.shadowOffsetX = reader.readInt();
            this.shadowOffsetY = reader.readInt();
            this.outlineColor = reader.readInt();
            this.shadowBlur = reader.readInt();
        }
        this.viewType = ScrollBarDisplay.values()[reader.readByte()];
        // For any other view type, scroll stays null.
        if (this.viewType == ScrollBarDisplay.Scroll) {
            // The scroll settings live in block 7; return to the current position afterwards
            int scrollPosition = reader.getPos();
            reader.seek(node, 7);
            this.scroll = new ScrollInfo();
            this.scroll.readFrom(reader);
            reader.setPos(scrollPosition);
        }
        // A true flag here is followed by 8 bytes that are skipped unread.
        if (reader.readBool()) {
            reader.skip(8);
        }
        reader.seek(node, 8);
        this.defaultText = reader.readString();
        short tagCount = reader.readShort();
        // A count of zero or less leaves entries null and the loop below does nothing.
        if (tagCount > 0) {
            this.entries = new StyleEntry[tagCount];
        }

        for (int i = 0; i < tagCount; i++) {
            StyleEntry tag = new StyleEntry();
            this.entries[i] = tag;
            // readShort runs before getPos, so next is the position just after the length plus the
            // length: position 102 after the read and length 40 give 142.
            int next = reader.readShort() + reader.getPos();
            String key = reader.readString();
            // A null key falls back to defaultText; if that is also null or empty, the entry stays
            // in the array with every field null.
            if (key == null) {
                key = this.defaultText;
                if (key == null || key.isEmpty()) {
                    reader.setPos(next);
                    continue;
                }
            }
            tag.key = key;
            tag.value = reader.readString();
            tag.type = reader.readString();
            tag.hint = reader.readString();
            tag.group = reader.readString();
            tag.tag = reader.readString();
            // Jumping to next skips any extra data at the end of an entry, so later entries stay
            // aligned.
            reader.setPos(next);
        }

        reader.seek(node, 6);
        this.checksum = reader.readShort();
    }

    /**
     * readFrom reads from the reader's current position, so the caller must seek to the block
     * first.
     */
    class ScrollInfo {
        FlipDirection easing;
        OverflowType scrollStyle;
        int flags;
        boolean hasRange;
        int contentWidth;
        int minOffset;
        int contentHeight;
        int maxOffset;
        String tooltipKey;
        String hintText;
        String label;
        String actionName;
        boolean scrollable;
        boolean clipContent;
        boolean dragEnabled;
        boolean bounce;
        boolean fadeEdges;
        boolean vertical;
        boolean rounded;
        boolean snap;

        void readFrom(DataReader reader) {
            this.easing = FlipDirection.values()[reader.readByte()];
            this.scrollStyle = OverflowType.values()[reader.readByte()];
            this.flags = reader.readInt();
            this.hasRange = reader.readBool();
            if (this.hasRange) {
                this.contentWidth = reader.readInt();
                this.minOffset = reader.readInt();
                this.contentHeight = reader.readInt();
                this.maxOffset = reader.readInt();
            }
            this.tooltipKey = reader.readString();
            this.hintText = reader.readString();
            this.label = reader.readString();
            this.actionName = reader.readString();
            // Single bits map straight to switches: flags 5 gives scrollable and dragEnabled.
            this.scrollable = (this.flags & 1) != 0;
            this.clipContent = (this.flags & 2) != 0;
            this.dragEnabled = (this.flags & 4) != 0;
            this.bounce = (this.flags & 8) != 0;
            // Bits 16 and 32 form a pair: 16 sets true, 32 sets false, 16 wins when both are set,
            // and neither leaves the previous value, false on a new instance.
            if ((this.flags & 16) != 0) {
                this.fadeEdges = true;
            } else if ((this.flags & 32) != 0) {
                this.fadeEdges = false;
            }

            // Bits 64 and 128 work the same way for vertical: flags 192 gives true.
            if ((this.flags & 64) != 0) {
                this.vertical = true;
            } else if ((this.flags & 128) != 0) {
                this.vertical = false;
            }

            this.rounded = (this.flags & 256) != 0;
            this.snap = (this.flags & 512) != 0;
        }
    }

    /** String entry read per item. */
    class StyleEntry {
        String key;
        String value;
        String type;
        String hint;
        String group;
        String tag;
    }
}
