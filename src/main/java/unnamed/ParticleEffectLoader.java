/*
 * Asynchronous libGDX loader that builds a Model from ModelData parsed by a subclass.
 * getDependencies parses the file, stores the data under its file name in a shared list, and
 * returns the textures it references. After the AssetManager has loaded those textures, loadSync
 * takes the stored entry back out and builds the Model. getDependencies must therefore run for a
 * file before loadSync, or loadSync returns null.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMaterial;
import com.badlogic.gdx.graphics.g3d.model.data.ModelTexture;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;

import java.util.Iterator;

public abstract class ParticleEffectLoader<P extends ParticleEffectLoader.Parameter> extends AsynchronousAssetLoader<Model, P> {

	/**
	 * The AssetManager calls getDependencies and loadSync on different threads, so every access to
	 * this list is synchronized on it.
	 */
	protected com.badlogic.gdx.utils.Array<com.badlogic.gdx.utils.ObjectMap.Entry<String, ModelData>> effectEntries = new com.badlogic.gdx.utils.Array<>();

	/**
	 * Fallback parameters, used when the caller passes null.
	 */
	protected Parameter defaultParameter = new Parameter();

	public static class Parameter extends AssetLoaderParameters<Model> {
		public TextureLoader.TextureParameter textureParam = new TextureLoader.TextureParameter();

		public Parameter () {
			// Default texture settings use linear min and mag filtering and repeat wrapping on
			// both axes.
			textureParam.minFilter = textureParam.magFilter = Texture.TextureFilter.Linear;
			textureParam.wrapU = textureParam.wrapV = Texture.TextureWrap.Repeat;
		}
	}

	public ParticleEffectLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	/** Parses the given file into {@link ModelData}. */
	public abstract ModelData loadEffectData (FileHandle file, P parameter);

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, P parameter) {
	}

	@Override
	public com.badlogic.gdx.utils.Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, P parameter) {
		com.badlogic.gdx.utils.Array<AssetDescriptor> deps = new com.badlogic.gdx.utils.Array<>();
		ModelData effectData = loadEffectData(file, parameter);
		if (effectData == null) return deps;

		com.badlogic.gdx.utils.ObjectMap.Entry<String, ModelData> entry = new com.badlogic.gdx.utils.ObjectMap.Entry<>();
		entry.key = fileName;
		entry.value = effectData;
		synchronized (effectEntries) {
			effectEntries.add(entry);
		}

		// All textures of one effect share a single TextureParameter, taken from the caller or
		// from defaultParameter.
		TextureLoader.TextureParameter textureParam = parameter != null ? parameter.textureParam : defaultParameter.textureParam;
		// Adds one Texture dependency per texture entry of every material; a material with a null
		// texture list adds none.
		for (ModelMaterial emitter : effectData.materials)
			if (emitter.textures != null) for (ModelTexture layout : emitter.textures)
				deps.add(new AssetDescriptor(layout.fileName, Texture.class, textureParam));
		return deps;
	}

	@Override
	public Model loadSync (AssetManager manager, String fileName, FileHandle file, P parameter) {
		ModelData effectData = null;
		synchronized (effectEntries) {
			for (int i = 0; i < effectEntries.size; i++)
				if (effectEntries.get(i).key.equals(fileName)) {
					effectData = effectEntries.get(i).value;
					effectEntries.removeIndex(i);
				}
		}
		if (effectData == null) return null;
		// AssetTextureProvider fetches textures from the manager, so they must already be loaded
		// as dependencies.
		Model effect = new Model(effectData, new TextureProvider.AssetTextureProvider(manager));
		// Removing the textures from the managed disposables means that disposing the Model leaves
		// the textures, which the AssetManager owns, untouched.
		Iterator<com.badlogic.gdx.utils.Disposable> iterator = effect.getManagedDisposables().iterator();
		while (iterator.hasNext()) {
			com.badlogic.gdx.utils.Disposable asset = iterator.next();
			if (asset instanceof Texture) iterator.remove();
		}
		return effect;
	}
}
