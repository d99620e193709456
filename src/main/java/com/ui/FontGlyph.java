/*
 * Holds layout metrics for one character and the GlyphRegion it is drawn from; the two-argument
 * constructor sets only code and region, leaving every metric at zero.
 */
package com.ui;

class FontGlyph {
	public char code = 0;

	public float width = 0;
	public float height = 0;
	public float offsetY = 0;
	public float offsetX = 0;
	public float advance = 0;
	public float lineHeight = 0;
	public int kerningIndex = 0;
	public GlyphRegion region = null;


	FontGlyph() {

	}

	FontGlyph(char name, GlyphRegion region) {
		this.code = name;
		this.region = region;
	}

	@Override
	public String toString() {
		return "GFontGlyph: code=" + (int) code + ",width=" + width + ",height=" + height + "offsetX=" + offsetX + ",offsetY=" + offsetY + ",advance=" + advance + ",lineHeight=" + lineHeight;
	}

}
