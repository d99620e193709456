package unnamed;

import java.util.Iterator;

/**
 * Loads particle effects in two steps. getDependencies parses the file and lists its textures;
 * loadSync builds the effect from that parsed data.
 */
public abstract class ParticleEffectLoader<P extends ParticleEffectLoader.Parameter> extends AssetLoader<ItemKind, P> {

	/**
	 * Parsed data keyed by file name, handed from getDependencies to loadSync. Every access holds
	 * a lock on this object.
	 */
	protected com.badlogic.gdx.utils.fwsXZ2<com.badlogic.gdx.utils._0_K4_._sH9K4<String, EffectData>> effectEntries = new com.badlogic.gdx.utils.fwsXZ2<>();

	protected Parameter defaultParameter = new Parameter();

	public static class Parameter extends AssetLoaderParameters<ItemKind> {
		public TextureLoader.TextureParameter textureParam = new TextureLoader.TextureParameter();

		public Parameter () {
			// Default textures use linear filtering and repeat wrapping on both axes.
			textureParam.minFilter = textureParam.magFilter = TextureSettings.Filter.Linear;
			textureParam.wrapU = textureParam.wrapV = TextureSettings.Wrap.Repeat;
		}
	}

	public ParticleEffectLoader (FileResolver resolver) {
		super(resolver);
	}

	/** Parses the given file into {@link EffectData}. */
	public abstract EffectData loadEffectData (AssetInstance file, P parameter);

	@Override
	public void loadAsync (AssetManager2 manager, String fileName, AssetInstance file, P parameter) {
	}

	@Override
	public com.badlogic.gdx.utils.fwsXZ2<AssetDescriptor> getDependencies (String fileName, AssetInstance file, P parameter) {
		com.badlogic.gdx.utils.fwsXZ2<AssetDescriptor> deps = new com.badlogic.gdx.utils.fwsXZ2<>();
		EffectData effectData = loadEffectData(file, parameter);
		// A file that yields no data has no dependencies and is not recorded, so loadSync returns
		// null for it.
		if (effectData == null) return deps;

		com.badlogic.gdx.utils._0_K4_._sH9K4<String, EffectData> entry = new com.badlogic.gdx.utils._0_K4_._sH9K4<>();
		entry.fwsXZ2 = fileName;
		entry._sH9K4 = effectData;
		synchronized (effectEntries) {
			effectEntries.fwsXZ2(entry);
		}

		// Without a parameter, the loader-wide default texture settings apply.
		TextureLoader.TextureParameter textureParam = parameter != null ? parameter.textureParam : defaultParameter.textureParam;
		for (EffectGroup emitter : effectData.groups)
			if (emitter.layouts != null) for (LayoutData layout : emitter.layouts)
				deps.fwsXZ2(new AssetDescriptor(layout.name, TextureSettings.class, textureParam));
		return deps;
	}

	@Override
	public ItemKind loadSync (AssetManager2 manager, String fileName, AssetInstance file, P parameter) {
		// Uses the data recorded by getDependencies instead of parsing the file again.
		EffectData effectData = null;
		synchronized (effectEntries) {
			for (int i = 0; i < effectEntries._sH9K4; i++)
				if (effectEntries.fwsXZ2(i).fwsXZ2.equals(fileName)) {
					effectData = effectEntries.fwsXZ2(i)._sH9K4;
					effectEntries._sH9K4(i);
				}
		}
		if (effectData == null) return null;
		ItemKind effect = new ItemKind(effectData, new AssetResolver.ManagerResolver(manager));
		// Textures were declared as dependencies, so they are dropped from the effect's own asset
		// list.
		Iterator<com.badlogic.gdx.utils.i742Er> iterator = effect.getAssets().iterator();
		while (iterator.hasNext()) {
			com.badlogic.gdx.utils.i742Er asset = iterator.next();
			if (asset instanceof TextureSettings) iterator.remove();
		}
		return effect;
	}
}
