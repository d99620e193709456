/*
 * Holds the parameters that ParticleEmitter and Particle read when spawning and moving particles.
 * load copies each particle-designer key into one field through f, so a missing or non-numeric
 * entry leaves the default given there. Finish colours and the end rotation default to the start
 * values read just before them, so the order of assignments in load matters. lifeMin, lifeMax and
 * emissionInterval are derived from other keys rather than read directly. imageName, imageData and
 * region are left for the loader to turn into a texture region.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A particle effect's settings, from a particle-designer .plist (load) or a .json file (libGDX
 * Json, same field names). Emitter type 0 (gravity) uses the x..scale group, type 1 (radial) the
 * area group. xScale and yScale multiply spins and the y axis; the loader sets them to -1 for
 * .plist files, whose y axis points up.
 */
public class EmitterConfig {
    /**
     * blendMode and durationLimit take blendFuncSource and blendFuncDestination, and both default
     * to standard alpha blending.
     */
    public int shapeType, count, blendMode = GL20.GL_SRC_ALPHA, durationLimit = GL20.GL_ONE_MINUS_SRC_ALPHA;
    /**
     * Stays -1 when the key is absent.
     */
    public float duration = -1;
    /** Start colour, its variance, end colour and its variance (r, g, b, a each). */
    public float xCurve0, xCurve1, xCurve2, xCurve3, yCurve0, yCurve1, yCurve2, yCurve3;
    public float scaleCurve0, scaleCurve1, scaleCurve2, scaleCurve3, alphaCurve0, alphaCurve1, alphaCurve2, alphaCurve3;
    public float initialSize, initialSpeed, initialLife, initialSpin, initialX;
    public float positionX, positionY, startDelay, startTime, layerIndex;
    public float lifeMin, lifeMax, emissionInterval, emissionPeriod;
    /** Radial: start radius (max) and end radius (min), their variances, degrees per second and its variance. */
    public float areaXMin, areaYMin, areaXMax, areaYMax, areaOffsetX, areaOffsetY;
    /** Gravity: x, y = spawn position variance, width, height = gravity, alpha, scale = radial and tangential acceleration. */
    public float x, y, width, height, rotation, spacing, alpha, scale;
    public float xScale = 1, yScale = 1;
    /**
     * An endSize below 0 makes Particle keep its start size for its whole life.
     */
    public float angle, angleVariance, speedVariance, sizeVariance, endSize = -1, endSizeVariance;
    public float spinVariance, endSpin, endSpinVariance, radialAccelVariance, tangentialAccelVariance;
    /**
     * Both stay null when their key is missing; a non-string value fails the cast in load with
     * ClassCastException.
     */
    public String imageName, imageData;
    /**
     * load never sets region; it must be assigned before ParticleActor.loadParticles reads its
     * size.
     */
    public GlyphRegion region;

    /** Reads the particle-designer keys (numbers as Float or Integer). */
    public void load(ObjectMap<String, Object> map) {
        // The int casts truncate, so 2.9 becomes 2.
        shapeType = (int) f(map, "emitterType", 0);
        count = (int) f(map, "maxParticles", 0);
        blendMode = (int) f(map, "blendFuncSource", GL20.GL_SRC_ALPHA);
        durationLimit = (int) f(map, "blendFuncDestination", GL20.GL_ONE_MINUS_SRC_ALPHA);
        duration = f(map, "duration", -1);
        xCurve0 = f(map, "startColorRed", 1);
        xCurve1 = f(map, "startColorGreen", 1);
        xCurve2 = f(map, "startColorBlue", 1);
        xCurve3 = f(map, "startColorAlpha", 1);
        yCurve0 = f(map, "startColorVarianceRed", 0);
        yCurve1 = f(map, "startColorVarianceGreen", 0);
        yCurve2 = f(map, "startColorVarianceBlue", 0);
        yCurve3 = f(map, "startColorVarianceAlpha", 0);
        // Each finish channel falls back to the start channel just read, so a file with no finish
        // keys keeps the start colour apart from variance.
        scaleCurve0 = f(map, "finishColorRed", xCurve0);
        scaleCurve1 = f(map, "finishColorGreen", xCurve1);
        scaleCurve2 = f(map, "finishColorBlue", xCurve2);
        scaleCurve3 = f(map, "finishColorAlpha", xCurve3);
        alphaCurve0 = f(map, "finishColorVarianceRed", 0);
        alphaCurve1 = f(map, "finishColorVarianceGreen", 0);
        alphaCurve2 = f(map, "finishColorVarianceBlue", 0);
        alphaCurve3 = f(map, "finishColorVarianceAlpha", 0);
        initialSize = f(map, "startParticleSize", 0);
        sizeVariance = f(map, "startParticleSizeVariance", 0);
        endSize = f(map, "finishParticleSize", -1);
        endSizeVariance = f(map, "finishParticleSizeVariance", 0);
        initialSpeed = f(map, "speed", 0);
        speedVariance = f(map, "speedVariance", 0);
        angle = f(map, "angle", 0);
        angleVariance = f(map, "angleVariance", 0);
        initialSpin = f(map, "rotationStart", 0);
        spinVariance = f(map, "rotationStartVariance", 0);
        // Defaults to initialSpin, so the end rotation key must be read after rotationStart.
        endSpin = f(map, "rotationEnd", initialSpin);
        endSpinVariance = f(map, "rotationEndVariance", 0);
        initialLife = f(map, "particleLifespan", 1);
        float lifeVariance = f(map, "particleLifespanVariance", 0);
        // lifeMin is floored at 0.01 s: lifespan 1 with variance 2 gives lifeMin 0.01 and lifeMax
        // 3.
        lifeMin = Math.max(0.01f, initialLife - lifeVariance);
        lifeMax = initialLife + lifeVariance;
        float rate = f(map, "emissionRate", 0);
        // With 100 max particles and rate 50 the interval is 2; a rate of 0 or a missing rate
        // falls back to the lifespan.
        emissionInterval = rate > 0 ? count / rate : initialLife;
        positionX = f(map, "sourcePositionx", 0);
        positionY = f(map, "sourcePositiony", 0);
        x = f(map, "sourcePositionVariancex", 0);
        y = f(map, "sourcePositionVariancey", 0);
        width = f(map, "gravityx", 0);
        height = f(map, "gravityy", 0);
        alpha = f(map, "radialAcceleration", 0);
        radialAccelVariance = f(map, "radialAccelVariance", 0);
        scale = f(map, "tangentialAcceleration", 0);
        tangentialAccelVariance = f(map, "tangentialAccelVariance", 0);
        areaXMax = f(map, "maxRadius", 0);
        areaOffsetX = f(map, "maxRadiusVariance", 0);
        areaXMin = f(map, "minRadius", 0);
        areaOffsetY = f(map, "minRadiusVariance", 0);
        areaYMin = f(map, "rotatePerSecond", 0);
        areaYMax = f(map, "rotatePerSecondVariance", 0);
        imageName = (String) map.get("textureFileName");
        imageData = (String) map.get("textureImageData");
    }

    /**
     * Any Number subtype, Integer or Float, is converted with floatValue; null or any other type
     * yields orElse.
     */
    private static float f(ObjectMap<String, Object> map, String key, float orElse) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : orElse;
    }
}
