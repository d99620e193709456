/*
 * Records a sprite's placement, width, z-order and source item, printable through toString.
 */
package com.ui;

class AtlasSpriteInfo
{
	int x;
	int y;
	int width;
	int zIndex;
	PackageItem region;
	boolean rotated;
	
	@Override
	public String toString()
	{
		return "AtlasSprite: " + region.name + ", " + region.packageName + ", " + x + ", " + y + ", " + width + ", " + zIndex;
	}
}
