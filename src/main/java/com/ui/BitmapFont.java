package com.ui;

public class BitmapFont
{
    public float size;
    public float ascent;
    public float baseline;
    public boolean bold;
    public boolean italic;
    public com.badlogic.gdx.graphics.Texture color;
    public float fontScale;
    public final String url;
    public final com.badlogic.gdx.utils.IntMap<FontGlyph> glyphs;
    public final FontGlyph defaultGlyph;
    
    public BitmapFont(final PackageItem packageItem) {
        this.size = 0.0f;
        this.ascent = 0.0f;
        this.baseline = 0.0f;
        this.bold = false;
        this.italic = false;
        this.color = null;
        this.fontScale = 1.0f;
        this.glyphs = new com.badlogic.gdx.utils.IntMap<>();
        this.defaultGlyph = new FontGlyph('\0', new GlyphRegion());
        this.url = "ui://" + packageItem.ownerPackage.id + packageItem.name;
        this.glyphs.put(10, new FontGlyph('\n', new GlyphRegion()));
    }
    
    void setColor(final com.badlogic.gdx.graphics.Texture newColor) {
        if (this.color != newColor) {
            this.color = newColor;
            this.defaultGlyph.region.texture = newColor;
            // get(10) relies on the newline entry put there by the constructor.
            this.glyphs.get(10).region.texture = newColor;
        }
    }
    
    void ensureSpaceGlyph() {
        if (this.glyphs.get(32) == null) {
            final FontGlyph glyph = new FontGlyph();
            glyph.code = ' ';
            glyph.width = this.size / 2.0f;
            glyph.height = this.size;
            glyph.advance = glyph.width;
            this.glyphs.put(glyph.code, glyph);
        }
    }
}
