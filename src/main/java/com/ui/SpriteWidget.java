/*
 * Draws one textured quad for a UI actor. The image comes either from a package item found by path
 * or from a texture loaded synchronously through the asset manager. markValidated rebuilds the
 * quad's screen positions whenever the transform version changes or a progress change sets dirty2.
 * That rebuild applies horizontal or vertical partial fill and optional mirroring, and onDraw then
 * submits the vertex array. onInput swaps the image per language using entries with per-language
 * attributes and falls back to "en".
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;

public class SpriteWidget extends UiActor {
    private com.badlogic.gdx.graphics.glutils.ShaderProgram shader;
    /**
     * Four corners of five floats each, with position at offsets 0 and 1 and the packed colour at
     * offset 2 of each corner.
     */
    private float[] vertices;
    private GlyphRegion region;
    private String imageName;
    private String shaderName;
    private int srcBlend;
    private int dstBlend;
    private FillMethod direction;
    private int offset;
    private float progress;
    /**
     * Set by setProgress so the next markValidated rebuilds the positions even when the transform
     * is unchanged.
     */
    private boolean dirty2;
    private boolean flipX;
    private boolean flipY;
    /**
     * When true, positions are computed from the context's world matrix instead of this actor's.
     */
    private boolean useAltRegion;
    /**
     * Holds the last tagged entry so that a later call with a null entry can reuse it.
     */
    UiScreen.LanguageEntry fallbackStyle;

    public SpriteWidget(String imageName) {
        vertices = new float[20];
        // Standard alpha blending.
        srcBlend = GL20.GL_SRC_ALPHA;
        dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
        offset = 0;
        progress = 1.0f;
        dirty2 = false;
        flipX = false;
        flipY = false;
        useAltRegion = false;
        setImage(imageName);
    }

    public SpriteWidget() {
        vertices = new float[20];
        srcBlend = GL20.GL_SRC_ALPHA;
        dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
        offset = 0;
        progress = 1.0f;
        dirty2 = false;
        flipX = false;
        flipY = false;
        useAltRegion = false;
    }

    @Override
    void loadAnimation(PackageItem item2) {
        imageName = item2.sourceFile;
        region = item2.stream;
        preferredWidth = item2.sourceWidth;
        preferredHeight = item2.sourceHeight;
        transform.width = item2.sourceWidth;
        transform.height = item2.sourceHeight;
        region.fillVertices(vertices, 0);
        // -1 never matches a transform version, so the next markValidated rebuilds the quad.
        validatedVersion = -1;
    }

    @Override
    void load(ComponentData template) {
        super.load(template);
        if (template.displayObject != null) {
            ImageItem imageItem = (ImageItem) template.displayObject;
            if (imageItem.hasGroup) {
                setColor(imageItem.group);
            }
            // clipMode chooses the fill direction and clipIndex chooses which edge stays fixed
            // while progress shrinks the quad.
            direction = imageItem.clipMode;
            offset = imageItem.clipIndex;
            if (template.displayObject != null) {
                ImageItem imageItem2 = (ImageItem) template.displayObject;
                // Horizontal, Vertical and Both turn on the matching flips; any other fill mode
                // leaves them as they are.
                switch (imageItem2.fillMode) {
                    case Horizontal: {
                        flipX = true;
                        break;
                    }
                    case Vertical: {
                        flipY = true;
                        break;
                    }
                    case Both: {
                        flipX = true;
                        flipY = true;
                        break;
                    }
                }
            }
        }
    }

    public void setImage(String value) {
        // The path is first looked up as a package item. Only when none is found is it loaded as a
        // texture asset, and the region then covers the whole texture.
        PackageItem item = context.resources.getItemByPath(value);
        if (item != null) {
            // Reloads only when the item's source file differs from the current image.
            if (imageName == null || !imageName.equals(item.sourceFile)) {
                loadAnimation(item);
                validatedVersion = -1;
            }
        } else if (imageName == null || !imageName.equals(value)) {
            imageName = value;
            context.assets.load(value, com.badlogic.gdx.graphics.Texture.class);
            com.badlogic.gdx.graphics.Texture settings = context.assets.finishLoadingAsset(value);
            region = new GlyphRegion(settings, 0, 0, settings.getWidth(), settings.getHeight(), false);
            preferredWidth = region.width;
            preferredHeight = region.height;
            transform.width = preferredWidth;
            transform.height = preferredHeight;
            region.fillVertices(vertices, 0);
            validatedVersion = -1;
        }
    }

    @Override
    public void markValidated() {
        if (dirty) {
            dirty = false;
            // Packed vertex colour for all four corners of the quad.
            vertices[2] = vertices[7] = vertices[12] = vertices[17] = Float.intBitsToFloat(packedColor & 0xFEFFFFFF);
        }
        if (validatedVersion != transform.version || dirty2) {
            validatedVersion = transform.version;
            dirty2 = false;
            float[] vert = vertices;
            float sx;
            float sy;
            // For example, preferredWidth 100 and width 200 give sx 2, so local x 100 maps to 200
            // before the matrix is applied.
            sx = transform.width / preferredWidth;
            sy = transform.height / preferredHeight;
            AffineMatrix m = transform.worldMatrix;
            if (useAltRegion) {
                m = context.transform.worldMatrix;
            }
            // a, b, c and d form the scaled linear part of the matrix, and tx, ty its translation.
            float a = m.m00 * sx;
            float b = m.m10 * sx;
            float c = m.m01 * sy;
            float d = m.m11 * sy;
            float tx = m.m02;
            float ty = m.m12;
            float x1 = 0.0f;
            float x2 = 0.0f;

            float x3 = x1 + preferredWidth;
            float y3 = x2 + preferredHeight;

            // With preferredWidth 100 and progress 0.3, offset 0 gives x3 = 30 and keeps the left
            // edge; any other offset gives x1 = 70, so the quad covers 70 to 100.
            if (direction == FillMethod.Horizontal) {
                if (offset == 0)
                    x3 = x1 + preferredWidth * progress;
                else
                    x1 = preferredWidth - preferredWidth * progress;
                x2 = 0.0f;
            } else if (direction == FillMethod.Vertical) {
                // Here x2 serves as the bottom y, so a non-zero offset raises the bottom edge and
                // keeps the top edge fixed.
                if (offset == 0)
                    y3 = x2 + preferredHeight * progress;
                else
                    x2 = preferredHeight - preferredHeight * progress;
            }
            // The corners go (x1,x2), (x3,x2), (x3,y3), (x1,y3), which is bottom-left,
            // bottom-right, top-right, top-left in local space.
            vert[0] = a * x1 + c * x2 + tx;
            vert[1] = b * x1 + d * x2 + ty;
            vert[5] = a * x3 + c * x2 + tx;
            vert[6] = b * x3 + d * x2 + ty;
            vert[10] = a * x3 + c * y3 + tx;
            vert[11] = b * x3 + d * y3 + ty;
            vert[15] = a * x1 + c * y3 + tx;
            vert[16] = b * x1 + d * y3 + ty;
            GeometryUtils.transformQuad(vert, 0, context.stage.projection);

            // Mirroring swaps the x values of corners 0 and 1 and of corners 3 and 2 after
            // projection, leaving texture coordinates and colours in place.
            if (flipX) {
                float t = vert[0];
                vert[0] = vert[5];
                vert[5] = t;
                t = vert[15];
                vert[15] = vert[10];
                vert[10] = t;
            }
            // Swaps the y values of corners 0 and 3 and of corners 1 and 2.
            if (flipY) {
                float t = vert[1];
                vert[1] = vert[16];
                vert[16] = t;
                t = vert[6];
                vert[6] = vert[11];
                vert[11] = t;
            }
        }
    }

    @Override
    public void onDraw(ShaderManager shaders) {
        // Nothing is drawn until an image has been set.
        if (region == null) {
            return;
        }
        shaders.setRenderable(shaders.textureSource);
        shaders.textureSource.draw(region.texture, shader, srcBlend, dstBlend, vertices, 20);
    }

    @Override
    public com.badlogic.gdx.graphics.glutils.ShaderProgram setShader(String shaderName) {
        // Passing the same string reference returns the cached shader without a lookup; null
        // clears the shader.
        if (this.shaderName == shaderName) {
            return shader;
        }

        this.shaderName = shaderName;
        shader = shaderName == null ? null : context.stage.getShader(shaderName);
        return shader;
    }

    public void setProgress(float value) {
        if (direction == FillMethod.Horizontal) {
            // progress is stored only for the horizontal and vertical directions. The region
            // adjusts the vertex data for the fill, and dirty2 makes markValidated recompute the
            // positions.
            region.adjustHorizontal(vertices, offset, 0, progress = value);
            dirty2 = true;
        } else if (direction == FillMethod.Vertical) {
            region.adjustVertical(vertices, offset, 0, progress = value);
            dirty2 = true;
        }
    }

    @Override
    protected void onDebugChanged() {
        // Debug mode overrides the shader with the grayed one; leaving it restores the shader
        // named by shaderName.
        if (debug) {
            shader = context.stage.grayedShader;
        } else {
            shader = shaderName == null ? null : context.stage.getShader(shaderName);
        }
    }

    @Override
    public void onNameChanged(String value) {
        if (value != null) {
            // The current width is kept and the height follows the new image's aspect ratio: width
            // 50 with a 100 by 40 image gives height 20.
            float tmpw = getWidth();
            setImage(value);
            setSize(tmpw, tmpw / preferredWidth * preferredHeight);
        }
    }

    @Override
    public String getTextureName() {
        return imageName;
    }

    @Override
    public void onStyle(BlendMode blnMode) {
        srcBlend = blnMode.srcFactor;
        dstBlend = blnMode.dstFactor;
    }

    public void setAltRegion(boolean value) {
        useAltRegion = value;
    }

    @Override
    public boolean onInput(UiScreen.LanguageEntry entry, boolean isTag) {
        UiScreen.LanguageEntry theEntry = entry;
        // A null entry reuses fallbackStyle. A tagged entry replaces it and, when it has no "en"
        // value, records the current image under "en".
        if (entry == null) {
            theEntry = fallbackStyle;
        } else if (isTag) {
            fallbackStyle = entry;
            if (!entry.attributes.containsKey("en") && imageName != null) {
                entry.attributes.put("en", imageName);
            }
            markDebug();
        }
        if (theEntry != null) {
            final String currLang = context.getLanguage();
            // The attribute for the current language is used if present, otherwise the "en" value;
            // true is returned only when one of them was applied.
            String value = theEntry.attributes.get(currLang);
            if (value == null) {
                value = theEntry.attributes.get("en");
            }
            if (value != null) {
                float tmpw = getWidth();
                onNameChanged(value);
                setSize(tmpw, tmpw / preferredWidth * preferredHeight);
                return true;
            }
        }
        return false;
    }
}
