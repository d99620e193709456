/*
 * Turns a pixel rectangle of a texture into normalized u, v coordinates once, at construction, and
 * writes them into caller-owned quad vertex arrays. fillVertices lays out all four corners;
 * adjustHorizontal and adjustVertical call it first and then pull one edge in for a partial fill.
 * Each call needs 20 floats of room from the offset.
 */
package com.ui;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangle of a texture (an image, a font glyph or a particle) and its texture coordinates.
 * Quads are four vertices of 5 floats (x, y, colour, u, v), corners in the order top-left,
 * top-right, bottom-right, bottom-left; this class writes only the u and v slots.
 */
public class GlyphRegion {
    public Texture texture;
    public int x, y, width, height;
    public boolean rotated;
    public float u, v, u2, v2;

    /**
     * Leaves texture null and all coordinates 0; the caller must fill the fields.
     */
    public GlyphRegion() {
    }

    /** With rotated set, the region is stored turned by 90 degrees in the texture (w and h as shown). */
    public GlyphRegion(Texture texture, int x, int y, int width, int height, boolean rotated) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotated = rotated;
        float tw = texture.getWidth(), th = texture.getHeight();
        // A rotated region occupies height by width pixels in the texture, so the extents are
        // swapped before normalizing.
        int w = rotated ? height : width, h = rotated ? width : height;
        // Example: texture 256 wide, x 64, width 32, not rotated gives u 0.25 and u2 0.375.
        u = x / tw;
        v = y / th;
        u2 = (x + w) / tw;
        v2 = (y + h) / th;
    }

    public void fillVertices(float[] vertices, int offset) {
        // The rotated case starts the corner cycle at (u, v2), so each corner takes the
        // coordinates of the neighbouring texture corner and the image turns back upright.
        if (rotated) {
            set(vertices, offset, u, v2);
            set(vertices, offset + 5, u, v);
            set(vertices, offset + 10, u2, v);
            set(vertices, offset + 15, u2, v2);
        } else {
            set(vertices, offset, u, v);
            set(vertices, offset + 5, u2, v);
            set(vertices, offset + 10, u2, v2);
            set(vertices, offset + 15, u, v2);
        }
    }

    public void writeVertices(float[] vertices, int offset) {
        fillVertices(vertices, offset);
    }

    /**
     * Texture coordinates for a horizontal fill of progress 0..1: with origin 0 the right edge
     * moves in, otherwise the left edge does.
     */
    public void adjustHorizontal(float[] vertices, int origin, int offset, float progress) {
        fillVertices(vertices, offset);
        if (origin == 0) {
            // Slots 8 and 13 are the u of the top-right and bottom-right corners; with u 0, u2 1
            // and progress 0.5 the right edge samples u 0.5.
            vertices[offset + 8] = vertices[offset + 13] = u + (u2 - u) * progress;
        } else {
            // Slots 3 and 18 are the u of the top-left and bottom-left corners.
            vertices[offset + 3] = vertices[offset + 18] = u2 - (u2 - u) * progress;
        }
    }

    /** Vertical twin of adjustHorizontal: origin 0 moves the bottom edge, otherwise the top. */
    public void adjustVertical(float[] vertices, int origin, int offset, float progress) {
        fillVertices(vertices, offset);
        if (origin == 0) {
            // Slots 14 and 19 are the v of the bottom-right and bottom-left corners.
            vertices[offset + 14] = vertices[offset + 19] = v + (v2 - v) * progress;
        } else {
            vertices[offset + 4] = vertices[offset + 9] = v2 - (v2 - v) * progress;
        }
    }

    /**
     * i is the first float of a corner; its u and v sit 3 and 4 floats in.
     */
    private static void set(float[] vertices, int i, float u, float v) {
        vertices[i + 3] = u;
        vertices[i + 4] = v;
    }
}
