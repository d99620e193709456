/*
 * Reads a string name, then a float time, from the buffer.
 */
package com.ui;

class NamedTime
{
	String name;
	float time;
	
	NamedTime(DataReader buffer)
	{
		name = buffer.readString();
		time = buffer.readFloat();
	}
}
