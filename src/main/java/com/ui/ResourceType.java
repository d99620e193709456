/*
 * Enumerates resource kinds from Image through Misc, plus Unknown.
 */
package com.ui;

enum ResourceType
{
	Image,
	MovieClip,
	Sound,
	Component,
	Atlas,
	Font,
	Swf,
	Misc,
	Unknown
}
