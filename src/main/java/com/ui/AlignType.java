/*
 * Horizontal alignment choices for content: left, center or right.
 */
package com.ui;

public enum AlignType
{
	Left,
	Center,
	Right
}
