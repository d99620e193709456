/*
 * Simulates one particle. init draws random start and end values from the emitter and its config
 * and turns each end value into a per-second rate over the drawn life; update advances position,
 * size, spin and colour by delta. With pointShape set the particle integrates velocity under
 * radial, tangential and gravity acceleration, otherwise it circles its origin with changing
 * radius and angle. copy duplicates every field, including the private rates.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * One particle of a ParticleEmitter. x and y are relative to (originX, originY), the emitter's
 * world position when the particle was spawned.
 */
class Particle {
    float x, y, originX, originY, size, rotation, remaining;
    final Color color = new Color();
    private float dr, dg, db, da;
    private float vx, vy, sizeDelta, spin, radialAccel, tangentAccel;
    private float angle, radius, radiusDelta, turnSpeed;

    /**
     * Uniform around value: 10 with variance 2 gives a number in [8, 12].
     */
    private static float var(float value, float variance) {
        return value + variance * MathUtils.random(-1f, 1f);
    }

    void init(ParticleEmitter e, float originX, float originY) {
        EmitterConfig c = e.config;
        this.originX = originX;
        this.originY = originY;
        // If lifeMax is below lifeMin, life is exactly lifeMin.
        float life = remaining = MathUtils.random(e.lifeMin, Math.max(e.lifeMin, e.lifeMax));
        // Life stays positive because every rate below divides by it.
        if (life <= 0) life = remaining = 0.01f;
        color.set(var(e.xCurve.r, e.yCurve.r), var(e.xCurve.g, e.yCurve.g), var(e.xCurve.b, e.yCurve.b), var(e.xCurve.a, e.yCurve.a));
        // End colours are clamped to 0..1; start alpha 1, end alpha 0 and life 2 give da -0.5 per
        // second.
        dr = (MathUtils.clamp(var(e.scaleCurve.r, e.alphaCurve.r), 0, 1) - color.r) / life;
        dg = (MathUtils.clamp(var(e.scaleCurve.g, e.alphaCurve.g), 0, 1) - color.g) / life;
        db = (MathUtils.clamp(var(e.scaleCurve.b, e.alphaCurve.b), 0, 1) - color.b) / life;
        da = (MathUtils.clamp(var(e.scaleCurve.a, e.alphaCurve.a), 0, 1) - color.a) / life;
        size = Math.max(0, var(e.initialSize, c.sizeVariance));
        // A negative config endSize keeps the start size, making sizeDelta 0.
        float endSize = c.endSize < 0 ? size : Math.max(0, var(c.endSize, c.endSizeVariance));
        sizeDelta = (endSize - size) / life;
        // xScale multiplies both start and end rotation, so -1 reverses the direction of spin.
        rotation = var(e.initialSpin, c.spinVariance) * c.xScale;
        spin = (var(c.endSpin, c.endSpinVariance) * c.xScale - rotation) / life;
        // The config angle is in degrees; variance is applied before converting to radians.
        float a = var(c.angle, c.angleVariance) * MathUtils.degreesToRadians;
        if (e.pointShape != null) {
            StyleSnapshot s = e.pointShape;
            // The spawn offset lies within plus or minus pointShape's x and y of the origin.
            x = var(0, s.x);
            y = var(0, s.y) * c.yScale;
            float speed = var(e.initialSpeed, c.speedVariance);
            vx = MathUtils.cos(a) * speed;
            vy = MathUtils.sin(a) * speed * c.yScale;
            // Radial and tangential acceleration start from pointShape's alpha and scale, each
            // with its config variance.
            radialAccel = var(s.alpha, c.radialAccelVariance);
            tangentAccel = var(s.scale, c.tangentialAccelVariance);
        } else {
            EmitterArea r = e.areaShape;
            angle = a;
            // radius starts from xMax with offsetX variance and moves linearly toward xMin with
            // offsetY variance over the life.
            radius = var(r.xMax, r.offsetX);
            radiusDelta = (var(r.xMin, r.offsetY) - radius) / life;
            turnSpeed = var(r.yMin, r.yMax) * MathUtils.degreesToRadians;
            // The minus signs place the particle on the side opposite the angle.
            x = -MathUtils.cos(angle) * radius;
            y = -MathUtils.sin(angle) * radius * c.yScale;
        }
    }

    void update(float delta, ParticleEmitter e) {
        remaining -= delta;
        if (remaining <= 0) return;
        EmitterConfig c = e.config;
        if (e.pointShape != null) {
            float len = (float) Math.sqrt(x * x + y * y);
            // The unit vector from origin falls back to zero at the origin, so there is no
            // division by zero.
            float rx = len > 0 ? x / len : 0, ry = len > 0 ? y / len : 0;
            // Tangential acceleration acts along (-ry, rx), a quarter turn from the radial
            // direction; pointShape width and height add constant acceleration.
            vx += (rx * radialAccel - ry * tangentAccel + e.pointShape.width) * delta;
            vy += (ry * radialAccel + rx * tangentAccel + e.pointShape.height * c.yScale) * delta;
            x += vx * delta;
            y += vy * delta;
        } else {
            angle += turnSpeed * delta;
            radius += radiusDelta * delta;
            x = -MathUtils.cos(angle) * radius;
            y = -MathUtils.sin(angle) * radius * c.yScale;
        }
        // Size never drops below 0.
        size = Math.max(0, size + sizeDelta * delta);
        rotation += spin * delta;
        color.set(color.r + dr * delta, color.g + dg * delta, color.b + db * delta, color.a + da * delta);
    }

    void copy(Particle p) {
        x = p.x;
        y = p.y;
        originX = p.originX;
        originY = p.originY;
        size = p.size;
        rotation = p.rotation;
        remaining = p.remaining;
        color.set(p.color);
        dr = p.dr;
        dg = p.dg;
        db = p.db;
        da = p.da;
        vx = p.vx;
        vy = p.vy;
        sizeDelta = p.sizeDelta;
        spin = p.spin;
        radialAccel = p.radialAccel;
        tangentAccel = p.tangentAccel;
        angle = p.angle;
        radius = p.radius;
        radiusDelta = p.radiusDelta;
        turnSpeed = p.turnSpeed;
    }
}
