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
	protected com.badlogic.gdx.utils.Array<com.badlogic.gdx.utils.ObjectMap.Entry<String, EffectData>> effectEntries = new com.badlogic.gdx.utils.Array<>();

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
	public com.badlogic.gdx.utils.Array<AssetDescriptor> getDependencies (String fileName, AssetInstance file, P parameter) {
		com.badlogic.gdx.utils.Array<AssetDescriptor> deps = new com.badlogic.gdx.utils.Array<>();
		EffectData effectData = loadEffectData(file, parameter);
		// A file that yields no data has no dependencies and is not recorded, so loadSync returns
		// null for it.
		if (effectData == null) return deps;

		com.badlogic.gdx.utils.ObjectMap.Entry<String, EffectData> entry = new com.badlogic.gdx.utils.ObjectMap.Entry<>();
		entry.key = fileName;
		entry.value = effectData;
		synchronized (effectEntries) {
			effectEntries.add(entry);
		}

		// Without a parameter, the loader-wide default texture settings apply.
		TextureLoader.TextureParameter textureParam = parameter != null ? parameter.textureParam : defaultParameter.textureParam;
		for (EffectGroup emitter : effectData.groups)
			if (emitter.layouts != null) for (LayoutData layout : emitter.layouts)
				deps.add(new AssetDescriptor(layout.name, TextureSettings.class, textureParam));
		return deps;
	}

	@Override
	public ItemKind loadSync (AssetManager2 manager, String fileName, AssetInstance file, P parameter) {
		// Uses the data recorded by getDependencies instead of parsing the file again.
		EffectData effectData = null;
		synchronized (effectEntries) {
			for (int i = 0; i < effectEntries.size; i++)
				if (effectEntries.get(i).key.equals(fileName)) {
					effectData = effectEntries.get(i).value;
					effectEntries.removeIndex(i);
				}
		}
		if (effectData == null) return null;
		ItemKind effect = new ItemKind(effectData, new AssetResolver.ManagerResolver(manager));
		// Textures were declared as dependencies, so they are dropped from the effect's own asset
		// list.
		Iterator<com.badlogic.gdx.utils.Disposable> iterator = effect.getAssets().iterator();
		while (iterator.hasNext()) {
			com.badlogic.gdx.utils.Disposable asset = iterator.next();
			if (asset instanceof TextureSettings) iterator.remove();
		}
		return effect;
	}
}
