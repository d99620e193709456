/*
 * Loads Texture assets for the asset manager in two phases that share one LoadState. loadAsync
 * builds and prepares the TextureData, and loadSync then uploads it into a supplied Texture or a
 * new one and applies filter and wrap settings. Because state is a single field, each asset's
 * loadAsync must be followed by its own loadSync before another asset's loadAsync.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.KTXTextureData;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.Pixmap.Format;

public class TextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.Params> {
	LoadState state = new LoadState();
	
	public TextureLoader (FileHandleResolver resolver) {
		super(resolver);
	}
	
	/**
	 * textureData is the pixel format handed to loadFromFile; the filter and wrap defaults apply
	 * only when a Params object is given, otherwise the Texture keeps its own.
	 */
	static public class Params extends AssetLoaderParameters<Texture> {
		public Format textureData = null;
		public Texture texture = null;
		public TextureData data = null;
		public TextureFilter minFilter = TextureFilter.Nearest;
		public TextureFilter magFilter = TextureFilter.Nearest;
		public TextureWrap uWrap = TextureWrap.ClampToEdge;
		public TextureWrap vWrap = TextureWrap.ClampToEdge;
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, Params parameter) {
		state.fileName = fileName;
		// Supplied data takes precedence; otherwise data is created from the file, as KTX data
		// for names containing ".ktx" or ".zktx".
		if (parameter != null && parameter.data != null) {
			state.data = parameter.data;
			state.texture = parameter.texture;
		} else {
			// Cleared so a texture from an earlier load is not reused when no parameters supply
			// one.
			state.texture = null;
			
			Format format = null;
			if (parameter != null) {
				format = parameter.textureData;
				state.texture = parameter.texture;
			}
			if (fileName.contains(".ktx") || fileName.contains(".zktx")) { // special case for compressed files
				state.data = new KTXTextureData(file, false);
			} else {
				state.data = TextureData.Factory.loadFromFile(file, format, false);
			}
		}
		
		// Supplied data may already be prepared, so prepare runs only when needed.
		if (!state.data.isPrepared()) state.data.prepare();
	}

	@Override
	public Texture loadSync (AssetManager manager, String fileName, FileHandle file, Params parameter) {
		if (state == null) return null;
		Texture texture = state.texture;
		// A supplied texture is reloaded with the new data instead of being replaced.
		if (texture != null) {
			texture.load(state.data);
		} else {
			texture = new Texture(state.data);
		}
		
		if (parameter != null) {
			texture.setFilter(parameter.minFilter, parameter.magFilter);
			texture.setWrap(parameter.uWrap, parameter.vWrap);
		}
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, Params parameter) {
		return null;
	}
	
	static public class LoadState {
		String fileName;
		Texture texture;
		TextureData data;
	}
}
