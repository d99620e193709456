/*
 * Enumerates six fill modes: None, Horizontal, Vertical and three radial variants.
 */
package com.ui;

public enum FillMethod {
	None,
	
	Horizontal,
	
	Vertical,
	
	Radial90,
	
	Radial180,
	
	Radial360
}
