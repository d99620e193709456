/*
 * Extends the libGDX asset manager with shortcut loaders for textures, Spine skeletons, sounds and
 * particle configs, plus a registry of custom named loaders. Textures load with linear min and mag
 * filtering, and particle configs ending in .json or .plist go through ParticleLoader. As with any
 * libGDX load call, these only queue the asset, which is ready once update or finishLoading
 * completes. Custom loaders are unloaded when the manager is disposed.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class AssetLoaderManager extends com.badlogic.gdx.assets.AssetManager {
	private final com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter textureParameters;
	public AssetLoader defaultLoader;
	com.badlogic.gdx.utils.OrderedMap<String, AssetLoader> loaders=new com.badlogic.gdx.utils.OrderedMap<>();

	public interface AssetLoaderProvider{
		AssetLoader getLoader();
	}
	public interface AssetLoader {
		Object load(String path);
		void unload();
		String getName();
		void setManager(AssetLoaderManager manager);
		void setPath(String path);
	}
	public void addLoader(AssetLoader loader){
		loader.setManager(this);
		// A later loader with the same name replaces the earlier one.
		loaders.put(loader.getName(),loader);
	}
	/**
	 * Throws FuiException when no loader is registered under that name.
	 */
	public void loadWithLoader(String loaderName,String path){
		AssetLoader loader=loaders.get(loaderName);
		if(loader!=null){
			loader.setPath(path);
		}else{
			throw new FuiException("could not found asset loader:"+loaderName+", with file:"+path);
		}
	}
	AssetLoaderManager() {
		com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter k=new com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter();
		k.minFilter=com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		k.magFilter=com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		textureParameters =k;
		setLoader(EmitterConfig.class,".json",new ParticleLoader());
		setLoader(EmitterConfig.class,".plist",new ParticleLoader());
	}

	public void loadAtlas(String fileName) {
		load(fileName, com.badlogic.gdx.graphics.Texture.class, textureParameters);
	}

	public void loadSkeleton(String fileName) {
		load(fileName, com.esotericsoftware.spine.SkeletonData.class);
	}

	public void loadSound(String fileName) {
		load(fileName, com.badlogic.gdx.audio.Sound.class);
	}
	public void loadParticles(String path){
		// Example: fire.json becomes res/particles/fire.json, while a path already starting with
		// res/particles is kept.
		load(path.startsWith("res/particles")?path:"res/particles/"+path, EmitterConfig.class);
	}
	@Override
	public synchronized void dispose () {
		// libGDX assets are released first, then each custom loader in insertion order.
		super.dispose();
		if(!loaders.isEmpty()){
			Iterator iterator=loaders.entries();
			while(iterator.hasNext()){
				((AssetLoader) ((ObjectMap.Entry) iterator.next()).value).unload();
			}
			loaders.clear();
		}
	}

}
