/*
 * Simulates and draws a particle emitter as a UI actor. Until loadParticles runs, emitter is null
 * and both onResize and onDraw return early. loadParticles builds the emitter from the config
 * found through context.resources, takes its texture region, sets the preferred and current size
 * from that region, and sizes the vertex buffer. Each onResize advances the emitter at the actor's
 * world translation. onDraw then turns every live particle into a textured quad, maps it through
 * the actor's world matrix and the stage projection, and submits all quads in one draw call.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;

/**
 * Actor that draws the particles of a loaded emitter as textured quads.
 */
public class ParticleActor extends UiActor {

    /**
     * Holds 20 floats per particle slot, 5 per corner, sized from maxParticles in loadParticles;
     * onDraw fills only the first particleIndex slots.
     */
    protected float[] vertices;
    /**
     * Supplies the texture and per-corner data through writeVertices, and its width is the side of
     * every particle's square quad.
     */
    protected GlyphRegion region;
    ParticleEmitter emitter;
    private boolean flipped = false;
    /**
     * Makes onResize call validateParents once, on the first update that has an emitter and a
     * visible actor.
     */
    private boolean firstFrame = true;
    /**
     * When true, onResize disposes the actor as soon as the emitter reports finished; it is false
     * unless setLoop is called.
     */
    private boolean looping = false;

    /**
     * A single Color reused for every particle of every instance; set copies particle.color into
     * it, so the alpha change below never touches the particle.
     */
    static Color scratchBuffer = new Color();

    public ParticleActor() {
        this.markDirty();
    }

    public ParticleActor(String path) {
        this.loadParticles(path);
        this.setPadding(0.5f, 0.5f, true);
        this.markDirty();
    }

    @Override
    void load(ComponentData data) {
        super.load(data);

        if (data.scriptConfig != null) {
            // Loaded first, because loading resets both sizes to the region's size.
            this.loadParticles(data.scriptConfig.fileName);
            // The pivot's x and y become the current width and height, overriding the region size
            // that loadParticles just set.
            if (data.pivot != null) {
                this.transform.width = data.pivot.x;
                this.transform.height = data.pivot.y;
            }

            // A different preferred width changes drawing scale, since onDraw scales by width /
            // preferredWidth: width 64 with preferredWidth 32 draws particles twice as large.
            if (data.packageBundle != null) {
                this.preferredWidth = data.packageBundle.sourceWidth;
                this.preferredHeight = data.packageBundle.sourceHeight;
            }

            this.transform.version++;
            // A null autoRemove leaves looping as it was.
            if (data.scriptConfig.autoRemove != null) {
                this.setLoop(data.scriptConfig.autoRemove);
            }
        }
    }

    @Override
    public void onEvent(com.badlogic.gdx.utils.JsonValue event) {
        if (event != null) {
            com.badlogic.gdx.utils.JsonValue scriptValue = event.get("fileName");
            if (scriptValue != null) {
                this.loadParticles(scriptValue.asString());
            }
        }
    }

    @Override
    public void onDisposed() {
        super.onDisposed();
        // With emitter null, onResize and onDraw return early.
        this.emitter = null;
        this.vertices = null;
    }

    public void loadParticles(String path) {
        // The config must exist, because data and data.region are used
        // without a null check. Loading also resets both the preferred size and the current size
        // to the region's size.
        EmitterConfig data = context.resources.getParticleConfig(path);
        // A new emitter replaces any previous one, so particles already alive are dropped.
        this.emitter = new ParticleEmitter(data);
        this.region = data.region;
        this.preferredWidth = this.region.width;
        this.preferredHeight = this.region.height;
        this.transform.width = this.preferredWidth;
        this.transform.height = this.preferredHeight;
        // For example, maxParticles 100 gives a 2000-float buffer.
        this.vertices = new float[this.emitter.maxParticles * 20];
    }

    public void setLoop(boolean value) {
        this.looping = value;
    }

    @Override
    public void onResize(float delta) {
        // Hidden actors do not advance their particles, so their simulation pauses rather than
        // running unseen.
        if (this.emitter == null || !this.visible) {
            return;
        }
        if (this.firstFrame) {
            this.firstFrame = false;
            this.validateParents();
        }

        // The world translation (m02, m12) is passed as the emission point, so particles follow
        // the actor as it moves.
        this.emitter.update(delta, this.transform.worldMatrix.m02, this.transform.worldMatrix.m12);
        if (this.emitter.finished && this.looping) {
            this.dispose();
        }
    }

    @Override
    public void onDraw(ShaderManager renderer) {
        if (this.emitter == null) {
            return;
        }
        float[] vertices = this.vertices;
        float x = this.transform.worldMatrix.m02;
        float y = this.transform.worldMatrix.m12;

        for (int i = 0; i < this.emitter.particleIndex; i++) {
            Particle particle = this.emitter.particles[i];
            // Fills the whole slot first; the position floats at offsets 0, 1, 5, 6, 10, 11, 15
            // and 16 and the color at 2, 7, 12 and 17 are overwritten below, leaving the rest from
            // the region.
            this.region.writeVertices(vertices, i * 20);
            scratchBuffer.set(particle.color);
            // Particle alpha 0.8 with combinedAlpha 0.5 gives 0.4; toIntBits packs the color into
            // one int, stored as float bits in each corner.
            scratchBuffer.a = scratchBuffer.a * this.combinedAlpha;
            float packedA = Float.intBitsToFloat(scratchBuffer.toIntBits());
            vertices[i * 20 + 2] = packedA;
            vertices[i * 20 + 7] = packedA;
            vertices[i * 20 + 12] = packedA;
            vertices[i * 20 + 17] = packedA;

            // Local transform of the particle (square quad of the region's width)
            AffineMatrix transform = new AffineMatrix();
            float originalWidth = this.region.width;
            // Scale comes from width alone and is reused for Y, so height changes never stretch
            // particles and their quads stay square.
            float scaleX = this.transform.width / this.preferredWidth;
            float scaleY = scaleX;
            float centerX = particle.x;
            float centerY = particle.y;
            // The pivot is the centre of a square of the region's width, and the scale maps that
            // square to particle.size: width 32 and size 16 give 0.5, a 16-unit quad turning about
            // its centre.
            float pivotX = originalWidth * 0.5f;
            float pivotY = originalWidth * 0.5f;
            float scaleFactorX = particle.size / originalWidth;
            float scaleFactorY = particle.size / originalWidth;
            // particle.rotation is in degrees and is converted to radians here.
            transform.setTransform(centerX, centerY, false,
                    pivotX, pivotY,
                    scaleFactorX, scaleFactorY,
                    (float) Math.toRadians(particle.rotation));

            // Calculate target world matrix
            float targetX = particle.originX;
            float targetY = particle.originY;
            if (this.flipped) {
                targetX = this.transform.worldMatrix.m02;
                targetY = this.transform.worldMatrix.m12;
            }
            // The world matrix's linear part scaled by the actor's width ratio.
            float ma = this.transform.worldMatrix.m00 * scaleX;
            float mb = this.transform.worldMatrix.m10 * scaleX;
            float mc = this.transform.worldMatrix.m01 * scaleY;
            float md = this.transform.worldMatrix.m11 * scaleY;

            // Concatenated transform
            float resultMa = (transform.m00 * ma) + (transform.m10 * mc);
            float resultMb = (transform.m00 * mb) + (transform.m10 * md);
            float resultMc = (transform.m01 * ma) + (transform.m11 * mc);
            float resultMd = (transform.m01 * mb) + (transform.m11 * md);
            float resultMtx = transform.m02 * ma + transform.m12 * mc + targetX;
            float resultMty = transform.m02 * mb + transform.m12 * md + targetY;

            // Calculate vertices
            float resultX = originalWidth + 0;
            float resultY = originalWidth + 0;
            vertices[i * 20 + 0] = 0 * resultMa + 0 * resultMc + resultMtx;
            vertices[i * 20 + 1] = 0 * resultMb + 0 * resultMd + resultMty;
            vertices[i * 20 + 5] = resultX * resultMa + 0 * resultMc + resultMtx;
            vertices[i * 20 + 6] = resultX * resultMb + 0 * resultMd + resultMty;
            vertices[i * 20 + 10] = resultX * resultMa + resultY * resultMc + resultMtx;
            vertices[i * 20 + 11] = resultX * resultMb + resultY * resultMd + resultMty;
            vertices[i * 20 + 15] = 0 * resultMa + resultY * resultMc + resultMtx;
            vertices[i * 20 + 16] = 0 * resultMb + resultY * resultMd + resultMty;

            // Apply geometry transform
            GeometryUtils.transformQuad(vertices, i * 20, this.context.stage.projection);
        }

        // With no live particles nothing is submitted; otherwise the float count is particleIndex
        // * 20 with the emitter's own blend factors.
        if (this.emitter.particleIndex > 0) {
            renderer.setRenderable(renderer.textureSource);
            renderer.textureSource.draw(this.region.texture, null, this.emitter.blendMode, this.emitter.dstBlendMode,
                    this.vertices, this.emitter.particleIndex * 20);
        }
    }

    @Override
    public void onStyle(BlendMode blend) {
        // Without an emitter the blend mode is dropped, not stored for later.
        if (this.emitter != null) {
            this.emitter.blendMode = blend.srcFactor;
            this.emitter.dstBlendMode = blend.dstFactor;
        }
    }
}
