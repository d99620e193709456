package com.ui;

import com.badlogic.gdx.utils.P02_4J;
import com.badlogic.gdx.utils.Ze76OD;
import com.badlogic.gdx.utils._0_K4_;
import unnamed.AssetDescriptor;
import unnamed.AssetInstance;
import unnamed.AssetManager2;
import unnamed.AsyncAssetLoader;
import unnamed.FileResolver;
import unnamed.GlobalManagers;

/**
 * Loads an EmitterConfig. Files ending in .plist are parsed from their dict node, and all other
 * files go through the generic reader.
 */
class ParticleLoader extends AsyncAssetLoader<EmitterConfig, ParticleLoader.ParticleParameter>{
	public ParticleLoader () {
		super(new ParticleFileResolver());
	}

	@Override
	public EmitterConfig loadAsset (AssetManager2 manager, String fileName, AssetInstance file, ParticleParameter parameter) {
		// .plist files hold alternating key/value elements inside the "dict" node
		if (fileName.endsWith(".plist")) {
			P02_4J.fwsXZ2 dict = new P02_4J().fwsXZ2(file).iP4gfL("dict");
			EmitterConfig config = new EmitterConfig();
			com.badlogic.gdx.utils._0_K4_<String, Object> tree = new _0_K4_<>();
			// Children are stepped two at a time, a key followed by its value. Values typed real
			// become Float, integer becomes Integer and string stays String. Values of any other
			// type are dropped.
			for (int i = 0, n = dict._sH9K4(); i < n; i += 2) {
				P02_4J.fwsXZ2 aKey = dict.fwsXZ2(i);
				P02_4J.fwsXZ2 value = dict.fwsXZ2(i + 1);
				String key = aKey.iP4gfL();
				String strValue = value.iP4gfL();
				String type = value.fwsXZ2();
				if (type.equals("real")) {
					tree.fwsXZ2(key, Float.parseFloat(strValue));
				} else if (type.equals("integer")) {
					tree.fwsXZ2(key, Integer.parseInt(strValue));
				} else if (type.equals("string")) {
					tree.fwsXZ2(key, strValue);
				}
			}
			config.load(tree);
			if (config != null) {
				// This runs after load, so it overrides whatever the plist set for scale and
				// rotation.
				config.xScale *= -1;
				config.yScale *= -1;
				config.rotation = -1;
			}
			return config;
		} else {
			return new Ze76OD().fwsXZ2(EmitterConfig.class, file);
		}
	}

	@Override
	public com.badlogic.gdx.utils.fwsXZ2<AssetDescriptor> loadAsync (String fileName, AssetInstance file, ParticleParameter parameter) {
		return null;
	}

	public static class ParticleParameter extends unnamed.AssetLoaderParameters<EmitterConfig> {
	}

	static class ParticleFileResolver implements FileResolver {
		@Override
		public AssetInstance resolve (String fileName) {
			// Example: "fire.plist" resolves to "res/particles/fire.plist". Names already starting
			// with the prefix are used as given.
			if (!fileName.startsWith("res/particles")) {
				fileName = "res/particles/" + fileName;
			}
			// Assets are resolved through the sound manager's asset lookup.
			return GlobalManagers.soundManager.getAsset(fileName);
		}
	}
}
