/*
 * Reads a group record from a DataReader: it seeks relative to pos, then reads a tag byte, the
 * first index and the count, in that order.
 */
package com.ui;

class GroupRecord implements ItemReader {
    byte tag;
    ObjectType kind;
    int count;
    int first;

    @Override
    public void read(DataReader mp, int pos) {
        this.kind = ObjectType.Group;
        mp.seek(pos, 5);
        this.tag = mp.readByte();
        this.first = mp.readInt();
        this.count = mp.readInt();
    }
}
