/*
 * Lets item data fill itself from a DataReader for a given item index.
 */
package com.ui;

interface ItemReader
{
    void read(final DataReader stt, final int itemIndex);
}
