/*
 * Reads two ints in order, value then max, and ignores the item index.
 */
package com.ui;

/** A ProgressBar child's value and maximum, read right after the block-6 type byte. */
class ProgressBarObject implements ItemReader {
    int value;
    int max;

    @Override
    public void read(DataReader reader, int itemIndex) {
        value = reader.readInt();
        max = reader.readInt();
    }
}
