/*
 * Reads two floats from DataReader in order, x scale then y.
 */
package com.ui;

class ScalePair {
	float scaleX = 1, scaleY = 1;

	ScalePair(DataReader files){
		scaleX = files.readFloat();
		scaleY = files.readFloat();
	}
}
