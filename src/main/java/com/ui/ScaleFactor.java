package com.ui;

class ScaleFactor {
	float scale = 1;

	/**
	 * Reads one float; the default of 1 is always overwritten.
	 */
	ScaleFactor(DataReader file){
		scale = file.readFloat();
	}
}
