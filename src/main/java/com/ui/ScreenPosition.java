/*
 * Plain holder of visibility, screen and stage coordinates and size; toString prints only the four
 * coordinates.
 */
package com.ui;

class ScreenPosition {
	public boolean visible = false;
	int screenX = 0;
	int screenY = 0;
	float stageX = 0;
	float stageY = 0;
	int width = 0;
	int height = 0;

	@Override
	public String toString () {
		return "screenX=" + screenX + ",screenY=" + screenY + ",stageX=" + stageX + ",stageY=" + stageY;
	}
}
