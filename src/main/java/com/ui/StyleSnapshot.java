/*
 * Copies x, y, size, rotation, spacing, alpha and scale from an EmitterConfig at construction;
 * visible is not copied and stays false.
 */
package com.ui;

class StyleSnapshot {

	float x = 0f;
	float y = 0f;
	float width = 0f;
	float height = 0f;
	float alpha = 0f;
	float scale = 0f;
	float rotation = 0f;
	float spacing = 0f;
	boolean visible = false;
	public StyleSnapshot(EmitterConfig recorder){
		this.x=recorder.x;
		this.y=recorder.y;
		this.width=recorder.width;
		this.height=recorder.height;
		this.rotation=recorder.rotation;
		this.spacing=recorder.spacing;
		this.alpha=recorder.alpha;
		this.scale=recorder.scale;
	}
}
