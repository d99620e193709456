/*
 * Cursor-based reader over a window of a shared byte array. pos counts from offset, every read
 * moves it forward, and the many alias methods all share that one cursor. slice hands out a child
 * reader over the next bytes and moves past them. seek with a table position uses the index-table
 * layout to jump to a block.
 */
package com.ui;

/**
 * Big-endian reader over one package's bytes (or a slice of them), sharing the package's string table.
 * Strings are ushort indexes into that table (65534 = null, 65533 = ""). Blocks are found through index
 * tables: at a table position a byte block count and a byte "short offsets" flag, then one offset per block.
 */
class DataReader {
    final byte[] data;
    final int offset;
    final int length;
    String[] strings;
    private int pos;

    DataReader(byte[] data, int offset, int length, String[] strings) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.strings = strings;
    }

    /** A reader over the next len bytes, with position 0 at the current position. */
    DataReader slice(int len) {
        DataReader r = new DataReader(data, offset + pos, len, strings);
        // The parent skips the sliced bytes; the child shares the same array and string table.
        pos += len;
        return r;
    }

    int position() { return pos; }
    int getPos() { return pos; }
    int readOffset() { return pos; }
    int readCount() { return readShort(); }
    void seek(int pos) { this.pos = pos; }
    void setPos(int pos) { this.pos = pos; }
    void skip(int n) { pos += n; }
    /**
     * This overload only skips n bytes and checks nothing.
     */
    void checkVersion(int n) { pos += n; }

    byte readByte() { return data[offset + pos++]; }
    boolean readBoolean() { return readByte() == 1; }
    boolean readBool() { return readBoolean(); }
    /**
     * High byte first: the bytes 0x01 0x02 give 258.
     */
    short readShort() { return (short) (((readByte() & 0xff) << 8) | (readByte() & 0xff)); }
    int readUShort() { return readShort() & 0xffff; }
    /**
     * Two unsigned halves, high half first, so four bytes form a big-endian int.
     */
    int readInt() { return (readUShort() << 16) | readUShort(); }
    int readVarInt() { return readInt(); }
    int readIndex() { return readInt(); }
    int readSize() { return readInt(); }
    int readColor() { return readInt(); }
    /**
     * The int's bits are taken directly as the float's bits.
     */
    float readFloat() { return Float.intBitsToFloat(readInt()); }

    String readString() {
        int index = readUShort();
        if (index == 65534) return null;
        if (index == 65533) return "";
        // Any other index must lie inside the strings array.
        return strings[index];
    }

    /** Java modified-UTF string with a ushort length (used in the header and the string table). */
    String readUTF() {
        int len = readUShort();
        String s = new String(data, offset + pos, len, java.nio.charset.StandardCharsets.UTF_8);
        pos += len;
        return s;
    }

    /** Moves to block `block` of the index table at tablePos; false (position kept) if the block is absent. */
    boolean seek(int tablePos, int block) {
        int keep = pos;
        pos = tablePos;
        int count = readByte();
        if (block < count) {
            boolean useShort = readByte() == 1;
            int newPos;
            if (useShort) {
                // Skips to this block's entry, two bytes each when the flag is set and four
                // otherwise; with the table at 100 and block 1, the short entry sits at 104, and a
                // stored 40 moves the cursor to 140.
                pos += 2 * block;
                newPos = readShort();
            } else {
                pos += 4 * block;
                newPos = readInt();
            }
            // Offsets are relative to the table start; 0 or less marks an absent block.
            if (newPos > 0) {
                pos = tablePos + newPos;
                return true;
            }
        }
        pos = keep;
        return false;
    }

    /**
     * These aliases all run the same table seek.
     */
    boolean beginSection(int tablePos, int block) { return seek(tablePos, block); }
    boolean beginBlock(int tablePos, int block) { return seek(tablePos, block); }
    boolean checkVersion(int tablePos, int block) { return seek(tablePos, block); }
}
