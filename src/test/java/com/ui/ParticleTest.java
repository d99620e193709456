/*
 * Writes a small plist emitter, loads it through ParticleLoader and steps a ParticleEmitter
 * through spawning, motion, the particle cap and ending. The second test loads a game plist
 * through ParticleActor on a headless screen.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ParticleTest {
    private static String entry(String key, String type, Object value) {
        // One key followed by one typed value element, the flat dict layout this test feeds the
        // loader.
        return "<key>" + key + "</key><" + type + ">" + value + "</" + type + ">";
    }

    @Test
    public void plistEmitterSpawnsMovesAndEnds() throws Exception {
        File f = File.createTempFile("fx_", ".plist");
        f.deleteOnExit();
        Files.write(f.toPath(), ("<plist><dict>" + entry("maxParticles", "integer", 4) + entry("duration", "real", 0.6)
                + entry("particleLifespan", "real", 1) + entry("speed", "real", 100) + entry("angle", "real", 90)
                + entry("startParticleSize", "real", 16) + entry("finishParticleSize", "real", 0)
                + entry("startColorAlpha", "real", 1) + entry("finishColorAlpha", "real", 0)
                + entry("textureFileName", "string", "spark.png") + "</dict></plist>").getBytes("UTF-8"));
        // The first and last arguments are passed as null; the file handle is what carries the
        // data.
        EmitterConfig config = new ParticleLoader().load(null, "fx.plist", new FileHandle(f), null);
        assertEquals("spark.png", config.imageName);
        ParticleEmitter emitter = new ParticleEmitter(config);

        // Five 0.1 s steps reach 0.5 s, inside the 0.6 s duration, with the emitter at 10,20.
        for (int i = 0; i < 5; i++) emitter.update(0.1f, 10, 20);
        assertTrue(emitter.particleCount > 0);
        Particle p = emitter.particles[0];
        // originX holds the emitter x passed to update, while x is the offset from it.
        assertEquals(10f, p.originX, 0);
        // The plist's y axis points up, so an angle of 90 moves up the screen (negative y).
        assertTrue(p.y < -1f && Math.abs(p.x) < 1e-3f);
        // Halfway through its lifespan, size has moved from 16 toward 0 and alpha from 1 toward 0.
        assertTrue(p.size < 16f && p.color.a < 1f);

        while (emitter.particleCount < emitter.maxParticles) emitter.spawn(0, 0);
        // At maxParticles (4 here) spawn refuses and returns false.
        assertFalse(emitter.spawn(0, 0));

        // 3 s more is past the 0.6 s duration plus the 1 s lifespan, so every particle has died
        // and no new ones come.
        for (int i = 0; i < 30; i++) emitter.update(0.1f, 10, 20);
        assertEquals(0, emitter.particleCount);
        assertTrue(emitter.finished && !emitter.active);
    }

    @Test
    public void actorLoadsAGamePlistWithItsEmbeddedImage() {
        // Called for the headless backend and file access it sets up; the returned screen is not
        // used.
        UiRig.screen("res/wtest.fui");
        ParticleActor flash = new ParticleActor("res/particles/flash.plist");
        assertEquals(8, flash.region.width);
        // Half a second of update is enough for the emitter to spawn particles.
        flash.onResize(0.5f);
        assertTrue(flash.emitter.particleCount > 0);
    }
}
