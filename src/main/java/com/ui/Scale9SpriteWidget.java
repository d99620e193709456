/*
 * markValidated rebuilds a nine-quad vertex array when the actor is dirty or its transform version
 * has changed, and onDraw submits that array with alpha blending. Quad corners are placed in local
 * space from clamped margins, mapped through the world matrix and then the stage projection.
 * Texture coordinates use the unclamped margins, so corner pieces squeeze rather than crop when
 * the actor is smaller than its margins.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;

/**
 * An image drawn as nine pieces: the corners keep their size and the edges and middle stretch.
 * The grid comes from the package item's margins (left, right, top, bottom in pixels).
 */
public class Scale9SpriteWidget extends UiActor {
    private GlyphRegion region;
    private Margins margins;
    /**
     * Nine quads of four vertices each, five floats per vertex: x, y, color, u, v.
     */
    private final float[] vertices = new float[9 * 20];

    @Override
    void loadAnimation(PackageItem item) {
        region = item.stream;
        margins = item.asset != null ? item.asset : new Margins();
        preferredWidth = item.sourceWidth;
        preferredHeight = item.sourceHeight;
        transform.width = item.sourceWidth;
        transform.height = item.sourceHeight;
        // Forces the next markValidated to rebuild unless the transform version happens to be -1.
        validatedVersion = -1;
    }

    @Override
    public void markValidated() {
        if (region == null) return;
        if (dirty || validatedVersion != transform.version) {
            dirty = false;
            validatedVersion = transform.version;
            float w = transform.width, h = transform.height;
            // Margins are clamped to half the size so opposite edges never cross: width 30 with
            // margins of 20 gives xs {0, 15, 15, 30}, an empty middle column.
            float l = Math.min(margins.left, w / 2), r = Math.min(margins.right, w / 2);
            float t = Math.min(margins.top, h / 2), b = Math.min(margins.bottom, h / 2);
            float[] xs = {0, l, w - r, w}, ys = {0, t, h - b, h};
            // Texture units per source pixel, which turn pixel margins into UV offsets.
            float du = (region.u2 - region.u) / region.width, dv = (region.v2 - region.v) / region.height;
            float[] us = {region.u, region.u + margins.left * du, region.u2 - margins.right * du, region.u2};
            float[] vs = {region.v, region.v + margins.top * dv, region.v2 - margins.bottom * dv, region.v2};
            AffineMatrix m = transform.worldMatrix;
            float color = Float.intBitsToFloat(packedColor & 0xFEFFFFFF);
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    // Quads are stored row by row, so the quad at row 1, column 2 starts at float
                    // 100.
                    int o = (row * 3 + col) * 20;
                    corner(m, o, xs[col], ys[row], us[col], vs[row], color);
                    corner(m, o + 5, xs[col + 1], ys[row], us[col + 1], vs[row], color);
                    corner(m, o + 10, xs[col + 1], ys[row + 1], us[col + 1], vs[row + 1], color);
                    corner(m, o + 15, xs[col], ys[row + 1], us[col], vs[row + 1], color);
                    GeometryUtils.transformQuad(vertices, o, context.stage.projection);
                }
            }
        }
    }

    private void corner(AffineMatrix m, int o, float x, float y, float u, float v, float color) {
        vertices[o] = m.m00 * x + m.m01 * y + m.m02;
        vertices[o + 1] = m.m10 * x + m.m11 * y + m.m12;
        vertices[o + 2] = color;
        vertices[o + 3] = u;
        vertices[o + 4] = v;
    }

    @Override
    public void onDraw(ShaderManager shaders) {
        if (region == null) return;
        shaders.setRenderable(shaders.textureSource);
        shaders.textureSource.draw(region.texture, null, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, vertices, vertices.length);
    }
}
