/*
 * Particle controller component that writes its minimum and maximum particle counts to JSON under
 * fixed keys and reads them back.
 */
package unnamed;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public abstract class ParticleEmitterConfig extends com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent implements Json.Serializable {
    
    /**
     * Defaults to a maximum of 4 and a minimum of 0 unless read from JSON.
     */
    public int maxParticleCount = 4;
    
    public int minParticleCount;
    
    @Override
    public void write (Json json) {
        json.writeValue("minParticleCount", minParticleCount);
        json.writeValue("maxParticleCount", maxParticleCount);
    }

    /**
     * Reads the same two keys that write emits, so a written config round-trips.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        minParticleCount = json.readValue("minParticleCount", int.class, jsonData);
        maxParticleCount = json.readValue("maxParticleCount", int.class, jsonData);
    }
    
}
