/*
 * Reads movie clip settings for one item: seeks to block 5 of the item, then reads a flag and an
 * optional frame interval, a scroll direction byte, a short frame count and an auto-play flag, in
 * that fixed order.
 */
package com.ui;

class MovieClipData implements ItemReader
{
    int frameCount;
    int frameInterval;
    ObjectType type;
    boolean autoPlay;
    boolean hasInterval;
    ScrollDirection scrollDirection;

    MovieClipData() {
    }

    @Override
    public void read(final DataReader stt, final int itemIndex) {
        this.type = ObjectType.MovieClip;
        stt.seek(itemIndex, 5);
        this.hasInterval = stt.readBool();
        if (this.hasInterval) {
            this.frameInterval = stt.readInt();
        }
        // The byte indexes ScrollDirection.values(), so 0 to 3 map to None through Both; any other
        // value throws ArrayIndexOutOfBoundsException.
        this.scrollDirection = ScrollDirection.values()[stt.readByte()];
        this.frameCount = stt.readShort();
        this.autoPlay = stt.readBool();
    }
}
