/*
 * Reads a string and then a variable-length int from a DataReader into two fields.
 */
package com.ui;

class StringIntPair 
{
	String text;
	int count;
	
	StringIntPair(DataReader buffer)
    {
        text = buffer.readString();
        count = buffer.readVarInt();
    }

}
