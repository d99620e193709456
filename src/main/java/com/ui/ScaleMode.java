/*
 * Enumerates six scale modes, from None to ScaleNoBorder.
 */
package com.ui;

public enum ScaleMode {
	None,
	
	Scale,
	
	ScaleMatchHeight,
	
	ScaleMatchWidth,
	
	ScaleFree,
	
	ScaleNoBorder
}
