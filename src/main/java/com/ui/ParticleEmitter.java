/*
 * Runs a pooled particle system: the constructor copies settings from an EmitterConfig and
 * preallocates every Particle. Each update call adds to a time accumulator and spawns new
 * particles at a fixed rate at the given position, until the duration runs out. It then advances
 * each live particle and removes dead ones. Live particles always occupy slots 0 to particleCount
 * minus 1, because a removed particle is overwritten by the last live one. Once the count falls to
 * zero, finished is set.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Color;

public class ParticleEmitter {
    public int particleIndex = 0;
    public Particle[] particles;
    public Color xCurve = new Color();
    public Color yCurve = new Color();
    public Color scaleCurve = new Color();
    public Color alphaCurve = new Color();
    public Vector2 position = new Vector2();
    public float timeScale = 1.0f;
    public StyleSnapshot pointShape = null;
    public EmitterArea areaShape = null;
    public boolean active = true;
    public boolean finished;
    public int shapeType;
    public int maxParticles;
    public int particleCount;
    public int blendMode = GL20.GL_SRC_ALPHA;
    public float spawnInterval;
    public float spawnAccumulator = 0.0f;
    public int dstBlendMode = GL20.GL_ONE;
    public float elapsed = 0.0f;
    public float duration;
    public float lifeMin;
    public float lifeMax;
    public float initialLife;
    public float initialSpeed;
    public float initialSpin;
    public float initialSize;
    public float initialX;
    public float layerIndex;
    public float startDelay;
    public float startTime;
    public float emissionInterval;
    public float emissionPeriod;
    public int sourceCount;
    public final EmitterConfig config;

    public ParticleEmitter(EmitterConfig config) {
        this.config = config;
        finished = false;
        shapeType = config.shapeType;
        this.sourceCount = config.count;
        this.maxParticles = config.count;
        this.blendMode = config.blendMode;
        this.dstBlendMode = config.durationLimit;
        this.duration = config.duration;
        this.xCurve.set(config.xCurve0, config.xCurve1, config.xCurve2, config.xCurve3);
        this.yCurve.set(config.yCurve0, config.yCurve1, config.yCurve2, config.yCurve3);
        this.scaleCurve.set(config.scaleCurve0, config.scaleCurve1, config.scaleCurve2, config.scaleCurve3);
        this.alphaCurve.set(config.alphaCurve0, config.alphaCurve1, config.alphaCurve2, config.alphaCurve3);
        this.initialSize = config.initialSize;
        this.initialSpeed = config.initialSpeed;
        this.initialLife = config.initialLife;
        this.initialSpin = config.initialSpin;
        this.position.x = config.positionX;
        this.position.y = config.positionY;
        this.startDelay = config.startDelay;
        this.initialX = config.initialX;
        this.startTime = config.startTime;
        this.layerIndex = config.layerIndex;
        this.lifeMin = config.lifeMin;
        this.lifeMax = config.lifeMax;
        this.emissionInterval = config.emissionInterval;
        this.emissionPeriod = config.emissionPeriod;
        // This is a rate, and update turns it into a spawn spacing of 1 / spawnInterval; for
        // example, count 50 and emissionInterval 2 give 25, so one particle every 0.04 time units.
        this.spawnInterval = this.maxParticles / this.emissionInterval;
        // Shape type 0 builds a point shape, and any other value builds an area shape.
        if (shapeType == 0) {
            this.pointShape = new StyleSnapshot(config);
        } else {
            areaShape = new EmitterArea(config);
        }
        this.particleCount = 0;
        // The pool is filled once here, and spawn reuses these objects instead of allocating.
        this.particles = new Particle[maxParticles];
        for (int i = 0; i < maxParticles; i++) {
            this.particles[i] = new Particle();
        }
    }

    /**
     * Initialises the next free slot at (x, y); it returns false without change once the pool is
     * full.
     */
    public boolean spawn(float x, float y) {
        if (this.particleCount == this.maxParticles) {
            return false;
        }
        this.particles[this.particleCount].init(this, x, y);
        this.particleCount++;
        return true;
    }

    public void stop() {
        this.active = false;
        // Setting elapsed to duration marks the run as used up, and clearing the accumulator drops
        // any pending spawns.
        this.elapsed = this.duration;
        this.spawnAccumulator = 0.0f;
    }

    public void update(float delta, float x, float y) {
        // Spawning happens only while active and with a nonzero rate; existing particles below are
        // still updated after stop.
        if (this.active && this.spawnInterval != 0.0f) {
            float timeInterval = 1.0f / this.spawnInterval;
            if (this.particleCount < this.maxParticles) {
                // Time builds up only while there is room, so a full pool does not store a burst
                // to release later.
                this.spawnAccumulator += delta;
            }
            // A strict comparison: with delta 0.1 and spacing 0.04, the loop spawns at 0.1 and
            // 0.06, then stops at 0.02.
            while (this.particleCount < this.maxParticles && this.spawnAccumulator > timeInterval) {
                spawn(x, y);
                this.spawnAccumulator -= timeInterval;
            }
            this.elapsed += delta;
            // A duration of -1 means the emitter runs until stop is called.
            if (this.duration != -1.0f && this.duration < this.elapsed) {
                stop();
            }
        }
        this.particleIndex = 0;
        // The index does not advance after a removal, so the particle moved into that slot is
        // updated in the same pass.
        while (this.particleIndex < this.particleCount) {
            Particle particle = this.particles[this.particleIndex];
            particle.update(delta, this);
            if (particle.remaining > 0.0f) {
                this.particleIndex++;
            } else {
                // a dead particle is overwritten by the last live one
                if (this.particleIndex != this.particleCount - 1) {
                    this.particles[this.particleIndex].copy(this.particles[this.particleCount - 1]);
                }
                this.particleCount--;
                // finished is never cleared here, even if later spawns refill the pool.
                if (this.particleCount == 0) {
                    this.finished = true;
                }
            }
        }
    }
}
