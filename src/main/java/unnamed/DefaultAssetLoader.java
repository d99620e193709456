/*
 * Splits a load path into a skeleton name and an optional scale, reads that skeleton once, and
 * caches it in a static map. Both load and setPath fill the map, and unload empties it.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.ui.AssetLoaderManager;

/**
 * The "spine" asset loader: each skeleton in a load list ("Laser.skel", "tubo.skel[0.2]",
 * "x.json") is read with the Spine runtime from res/spine/NAME.json (the bracket gives the scale)
 * and kept under NAME for AnimationBuilder. Region attachments get an empty texture region, so no
 * atlas or GL context is needed.
 */
public class DefaultAssetLoader implements AssetLoaderManager.AssetLoader {
    /**
     * The map is static and public, so every loader instance and its readers share one cache keyed
     * by bare name.
     */
    public static final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<>();

    @Override
    public Object load(String path) {
        float scale = 1;
        // For "tubo.skel[0.2]", b is 9, scale becomes 0.2 and path becomes "tubo.skel". Without a
        // bracket, scale stays 1.
        int b = path.indexOf('[');
        if (b >= 0) {
            scale = Float.parseFloat(path.substring(b + 1, path.indexOf(']')));
            path = path.substring(0, b);
        }
        // Only a trailing .skel or .json is stripped, so "tubo.skel" and "tubo.json" both map to
        // key "tubo" and both read tubo.json.
        String name = path.replaceAll("\\.(skel|json)$", "");
        // The cache is keyed by name alone, so the scale only counts on the first load of a name.
        // Later loads return that same data whatever their bracket says.
        SkeletonData data = skeletons.get(name);
        if (data == null) {
            SkeletonJson json = new SkeletonJson(new AttachmentLoader() {
                public RegionAttachment newRegionAttachment(Skin skin, String n, String p) {
                    RegionAttachment attachment = new RegionAttachment(n);
                    attachment.setRegion(new TextureRegion());
                    return attachment;
                }

                public MeshAttachment newMeshAttachment(Skin skin, String n, String p) {
                    return null;
                }

                public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String n) {
                    return new BoundingBoxAttachment(n);
                }

                public ClippingAttachment newClippingAttachment(Skin skin, String n) {
                    return new ClippingAttachment(n);
                }

                public PathAttachment newPathAttachment(Skin skin, String n) {
                    return new PathAttachment(n);
                }

                public PointAttachment newPointAttachment(Skin skin, String n) {
                    return new PointAttachment(n);
                }
            });
            // The scale must be set before reading, because the runtime applies it while parsing.
            json.setScale(scale);
            // Needs Gdx.files to be ready. If the read throws, nothing is put in the cache.
            data = json.readSkeletonData(Gdx.files.internal("res/spine/" + name + ".json"));
            skeletons.put(name, data);
        }
        return data;
    }

    @Override
    public void unload() {
        // Empties the shared cache, so the next load of any name parses its file again.
        skeletons.clear();
    }

    @Override
    public String getName() {
        return "spine";
    }

    @Override
    public void setManager(AssetLoaderManager manager) {
    }

    @Override
    public void setPath(String path) {
        // setPath loads eagerly, so the skeleton is cached before any load call asks for it.
        load(path);
    }
}
