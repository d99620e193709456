/*
 * Synchronous libGDX AssetManager loader for EmitterConfig particle assets. The resolver prefixes
 * names with res/particles/ and opens them through GlobalManagers.soundManager. Names ending in
 * .plist are parsed as XML: the key/value pairs under the dict node become a map that
 * EmitterConfig.load consumes. Any other file is deserialized as JSON with libGDX Json. No
 * dependencies are declared.
 */
package com.ui;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import unnamed.GlobalManagers;

class ParticleLoader extends SynchronousAssetLoader<EmitterConfig, ParticleLoader.ParticleParameter>{
	public ParticleLoader () {
		super(new ParticleFileResolver());
	}

	@Override
	public EmitterConfig load (AssetManager manager, String fileName, FileHandle file, ParticleParameter parameter) {
		// .plist files hold alternating key/value elements inside the "dict" node
		if (fileName.endsWith(".plist")) {
			XmlReader.Element dict = new XmlReader().parse(file).getChildByName("dict");
			EmitterConfig config = new EmitterConfig();
			com.badlogic.gdx.utils.ObjectMap<String, Object> tree = new ObjectMap<>();
			// Stepping by two pairs each key element with the value element after it. Value
			// elements named anything other than real, integer or string are dropped from the map.
			for (int i = 0, n = dict.getChildCount(); i < n; i += 2) {
				XmlReader.Element aKey = dict.getChild(i);
				XmlReader.Element value = dict.getChild(i + 1);
				String key = aKey.getText();
				String strValue = value.getText();
				String type = value.getName();
				if (type.equals("real")) {
					tree.put(key, Float.parseFloat(strValue));
				} else if (type.equals("integer")) {
					tree.put(key, Integer.parseInt(strValue));
				} else if (type.equals("string")) {
					tree.put(key, strValue);
				}
			}
			config.load(tree);
			if (config != null) {
				// Only plist-loaded configs get both scales negated and rotation forced to -1;
				// JSON configs keep their stored values.
				config.xScale *= -1;
				config.yScale *= -1;
				config.rotation = -1;
			}
			return config;
		} else {
			return new Json().fromJson(EmitterConfig.class, file);
		}
	}

	@Override
	public com.badlogic.gdx.utils.Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, ParticleParameter parameter) {
		// Particle files need no other asset loaded before them.
		return null;
	}

	public static class ParticleParameter extends com.badlogic.gdx.assets.AssetLoaderParameters<EmitterConfig> {
	}

	static class ParticleFileResolver implements FileHandleResolver {
		@Override
		public FileHandle resolve (String fileName) {
			// Names already under res/particles are kept; "fire.plist" becomes
			// "res/particles/fire.plist".
			if (!fileName.startsWith("res/particles")) {
				fileName = "res/particles/" + fileName;
			}
			return GlobalManagers.soundManager.internal(fileName);
		}
	}
}
