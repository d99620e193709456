/*
 * Holds one opacity value, read as a big-endian float from a DataReader.
 */
package com.ui;

class AlphaValue {
	float alpha = 1;

	/**
	 * Reads one float; the default of 1 is always overwritten.
	 */
	AlphaValue(DataReader file){
		alpha = file.readFloat();
	}
}
