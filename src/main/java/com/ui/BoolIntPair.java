/*
 * Reads a boolean and then a variable-length int from a DataReader into two fields.
 */
package com.ui;

class BoolIntPair 
{
	boolean flag;
	int index;

	BoolIntPair(DataReader buffer)
    {
        flag = buffer.readBoolean();
        index = buffer.readVarInt();
    }

}
