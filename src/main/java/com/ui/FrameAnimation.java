/*
 * Plays a frame-by-frame clip as a single textured quad. loadAnimation takes the frames, delay and
 * source size from a package item and starts at frame 0. onResize is the per-tick step that
 * consumes elapsed time, moving through frames and, when looping with a delay, pausing between
 * loops. setFrameIndex only marks the frame dirty. markValidated later copies the frame's region
 * into the vertex array, refills the color slots and recomputes the corner positions, and onDraw
 * submits the result with the current shader and blend mode.
 */
package com.ui;

public class FrameAnimation extends UiActor {
    private ItemBlend.Frame[] frames;
    private int srcBlend = com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA;
    private int dstBlend = com.badlogic.gdx.graphics.GL20.GL_ONE_MINUS_SRC_ALPHA;
    private boolean endNotify;
    /**
     * frameTime counts time spent in the pause between loops; delay is the length of that pause.
     */
    private float frameTime, delay;
    /**
     * -1 means no frame is shown yet, which forces the next setFrameIndex to apply even for index
     * 0.
     */
    private int frameIndex = -1;
    private boolean frameDirty;
    private ItemBlend.Frame currentFrame;
    private boolean looping = true, playing;
    private boolean finished;
    private String name2;
    /**
     * 0 while frames advance, 1 while waiting out the delay between loops.
     */
    private int phase;
    private boolean flipped;
    /**
     * While null, onDraw draws nothing, until markValidated assigns the current frame's region.
     */
    private GlyphRegion region;
    /**
     * Four vertices of five floats each: slots 2, 7, 12 and 17 hold the packed color, and 0/1,
     * 5/6, 10/11 and 15/16 hold the corner positions.
     */
    private float[] vertices = new float[20];
    private String shaderName;
    private com.badlogic.gdx.graphics.glutils.ShaderProgram shader;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    /**
     * Time spent on the current frame, compared against that frame's duration.
     */
    private float stateTime = 0;

    @Override
    void loadAnimation(PackageItem data) {
        ItemBlend resource = data.blend;
        name2 = data.sourceFile;
        preferredWidth = data.sourceWidth;
        preferredHeight = data.sourceHeight;
        transform.width = data.sourceWidth;
        transform.height = data.sourceHeight;
        frames = resource.frames;
        flipped = resource.flipped;
        delay = resource.delay;
        frameIndex = -1;
        // Resetting frameIndex first makes play(0) reapply frame 0 when a new clip replaces one
        // that was already at frame 0.
        play(0);
    }

    @Override
    void load(ComponentData data) {
        super.load(data);

        if (data.displayObject != null) {
            MovieClipData scriptData = (MovieClipData) data.displayObject;
            // Each scroll direction turns on the matching flip, which markValidated applies by
            // swapping corner coordinates; the flags are only set here, never cleared.
            switch (scriptData.scrollDirection) {
                case Horizontal:
                    flipHorizontal = true;
                    break;
                case Vertical:
                    flipVertical = true;
                    break;
                case Both:
                    flipHorizontal = true;
                    flipVertical = true;
                    break;
                default:
                    break;
            }

        }

        // A configured repeat delay replaces the clip's own pause between loops.
        if (data.scriptConfig != null && data.scriptConfig.repeatDelay != null) {
            delay = data.scriptConfig.repeatDelay;
        }
    }

    void setFrameIndex(int i) {
        // Example with 5 frames: -1 becomes 4, and 7 is clamped to 4.
        if (i < 0)
            i += frames.length;

        if (i >= frames.length)
            i = frames.length - 1;

        // Repeating the current index does nothing, so the frame is not marked dirty again.
        if (frameIndex == i)
            return;

        ItemBlend.Frame frame = frames[i];
        frameIndex = i;
        currentFrame = frame;
        frameDirty = true;
        // Resetting validatedVersion forces markValidated to recompute the corners for the new
        // frame's offset and size.
        validatedVersion = -1;
    }

    public void play(int startFrame) {
        markDirty();
        setFrameIndex(startFrame);
        finished = false;
        playing = true;
        frameTime = 0;
        phase = 0;
        // Starting mid-clip sets stateTime to the whole frame duration, so the next tick moves
        // past the start frame at once.
        if (startFrame == 0) {
            stateTime = 0;
        } else {
            stateTime = currentFrame.duration;
        }
    }

    public void playOnce(int startFrame) {
        // Shows the given frame with playing off, so onResize leaves it in place.
        clearDirty();
        setFrameIndex(startFrame);
        playing = false;
        frameTime = 0;
        phase = 0;
    }

    public void setLooping(boolean value) {
        looping = value;
    }

    @Override
    public void onResize(float delta) {
        if (!finished && playing) {
            // Phase 1: waiting out the delay before the next loop.
            if (phase == 1) {
                // The overshoot past delay is carried into stateTime; for example, delay 0.5 with
                // frameTime 0.6 starts frame 0 with 0.1 already elapsed.
                frameTime += delta;
                if (frameTime >= delay) {
                    stateTime = frameTime - delay;
                    frameTime = 0;
                    phase = 0;
                    // Clearing frameIndex makes setFrameIndex(0) mark the frame dirty and restore
                    // its region, even for a one-frame clip.
                    frameIndex = -1;
                    setFrameIndex(0);
                }
            }

            if (phase == 0) {
                stateTime += delta;
                // The while loop lets one large delta skip several frames.
                while (stateTime >= currentFrame.duration) {
                    if (frameIndex == frames.length - 1) {
                        // Animation finished.
                        stateTime -= currentFrame.duration;

                        if (looping) {
                            if (delay == 0) {
                                phase = 0;
                                setFrameIndex(0);
                            } else {
                                // Dropping the region hides the clip during the pause, and the
                                // leftover time starts the pause counter.
                                region = null;
                                frameTime = stateTime;
                                stateTime = 0;
                                phase = 1;
                            }
                        } else {
                            finished = true;
                            // With endNotify set, the actor disposes itself when a non-looping
                            // clip passes its last frame.
                            if (endNotify)
                                dispose();
                            break;
                        }
                    } else {
                        stateTime -= currentFrame.duration;
                        setFrameIndex(frameIndex + 1);
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(ShaderManager shaders) {
        if (region == null)
            return;

        // Switches the renderer to the texture source before adding this quad.
        shaders.setRenderable(shaders.textureSource);
        shaders.textureSource.draw(region.texture, shader, srcBlend, dstBlend,
                vertices, 20);
    }

    @Override
    public com.badlogic.gdx.graphics.glutils.ShaderProgram setShader(String name) {
        // Comparison is by reference, so an equal name held in another String object fetches the
        // shader again. A null name clears the shader.
        if (shaderName == name)
            return shader;
        shaderName = name;
        shader = name == null ? null : context.stage.getShader(name);
        return shader;
    }

    @Override
    protected void onDebugChanged() {
        // Leaving debug mode re-resolves the shader from the last requested name.
        if (debug)
            shader = context.stage.grayedShader;
        else
            shader = shaderName == null ? null : context.stage.getShader(shaderName);
    }

    @Override
    public void onNameChanged(String name) {
        // Reloads when no clip is loaded yet or the name differs in content.
        if (name != null && ((name2 == null) || !name2.equals(name))) {
            loadAnimation(context.resources.getItemByPath(name));
        }
    }

    @Override
    public String getTextureName() {
        return name2;
    }

    @Override
    public void markValidated() {
        if (dirty) {
            dirty = false;
            // Color slots of the four vertices
            vertices[2] = Float.intBitsToFloat(packedColor & 0xfeffffff);
            vertices[7] = vertices[2];
            vertices[12] = vertices[2];
            vertices[17] = vertices[2];
        }


        if (frameDirty) {
            frameDirty = false;
            // A frame without a region leaves region null, so nothing is drawn for it.
            region = currentFrame.region;
            if (region != null) {
                region.fillVertices(vertices, 0);
            }
        }

        if (validatedVersion != transform.version) {
            validatedVersion = transform.version;

            // Scale from the clip's source size to the current size; for example, a source 100
            // wide shown at 200 gives sx 2, doubling frame offsets and widths.
            float sx = transform.width / preferredWidth;
            float sy = transform.height / preferredHeight;
            AffineMatrix f = transform.worldMatrix;
            float a = f.m00 * sx;
            float b = f.m10 * sx;
            float c = f.m01 * sy;
            float d = f.m11 * sy;
            float tx = f.m02;
            float ty = f.m12;
            // The frame rectangle is in source-space coordinates and is mapped through the world
            // matrix with the scale folded in.
            float left = currentFrame.x;
            float right = left + currentFrame.width;
            float top = currentFrame.y;
            float bottom = top + currentFrame.height;
            vertices[0] = left * a + top * c + tx;
            vertices[1] = left * b + top * d + ty;
            vertices[5] = right * a + top * c + tx;
            vertices[6] = right * b + top * d + ty;
            vertices[10] = right * a + bottom * c + tx;
            vertices[11] = right * b + bottom * d + ty;
            vertices[15] = left * a + bottom * c + tx;
            vertices[16] = left * b + bottom * d + ty;
            // Positions are projected before flipping, so the flips swap already projected
            // coordinates.
            GeometryUtils.transformQuad(vertices, 0, context.stage.projection);

            // The horizontal flip swaps the x values of corners 0 and 1 and of corners 3 and 2;
            // the vertical flip swaps the y values of corners 0 and 3 and of corners 1 and 2.
            if (flipHorizontal) {
                float x = vertices[0];
                vertices[0] = vertices[5];
                vertices[5] = x;

                x = vertices[15];
                vertices[15] = vertices[10];
                vertices[10] = x;
            }

            if (flipVertical) {
                float y = vertices[1];
                vertices[1] = vertices[16];
                vertices[16] = y;

                y = vertices[6];
                vertices[6] = vertices[11];
                vertices[11] = y;
            }
        }
    }

    public void setEndNotify(boolean notify) {
        endNotify = notify;
    }
}
