/*
 * Boots the game as a libGDX application. create() sets up the global managers and builds the
 * ViewConfig screen. It then fills a UiScreen.ScreenData with font paths, constructors keyed by
 * name and per-scene load requests, deriving some particle and skeleton names from the JsonMeta
 * tables, and hands that to initialize. render() clears the frame and drives the screen between
 * FpsCounter marks. pause() and resume() forward visibility changes to the screen; desktop builds
 * halt rendering only when pauseOnHide is set.
 */
package com.snail.merge.space;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.utils.IntMap;
import com.ui.UiScreen;

import unnamed.AnimationBuilder;
import unnamed.DefaultAssetLoader;
import unnamed.DefaultRenderableFactory;
import unnamed.FightingLayer;
import unnamed.GlobalManagers;
import unnamed.ParkLayer;
import unnamed.ParticleLayer;
import unnamed.PlaneItemView;
import unnamed.PlaneUnlockItem;
import unnamed.SettingsScreen;
import unnamed.SpaceScene;

public class GameLauncher extends ApplicationAdapter {
	public ViewConfig gameScreen;
	private FpsCounter loader;
	/**
	 * Render gate: 0 makes render() return at once; only a desktop pause with pauseOnHide sets it,
	 * and resume() puts it back to 1.
	 */
	private int renderState = 1;
	/**
	 * Read only by pause() on desktop; while false, a desktop window going to the background keeps
	 * rendering.
	 */
	public boolean pauseOnHide = false;
	/**
	 * Handed to ViewConfig in create(); the no-argument constructor leaves it unset.
	 */
	private DataStore launchHost;

	public GameLauncher() {
	}

	public GameLauncher(DataStore launchHost) {
		this.launchHost = launchHost;
	}

	@Override
	public void create() {
		// Must run before ViewConfig is built, because its constructor reads
		// GlobalManagers.networkManager.
		GlobalManagers.init();
		gameScreen = new ViewConfig(launchHost);
		UiScreen.ScreenData j = new UiScreen.ScreenData();
		j.defaultText = "font/default";
		j.translations.put("zh", "font/default_zh");
		j.assetRefs.add(DefaultAssetLoader::new);
		j.stageActors.add(DefaultRenderableFactory::new);
		// Each string key is bound to a constructor reference, so for example "GuideLayer" builds
		// a SpaceScene and "TopLayer" a ParticleLayer; the key, not the class name, is the lookup
		// string.
		j.resourceDefs.put("TestScene", TestScene::new);
		j.resourceDefs.put("LoadingScene", LoadingScene::new);
		j.resourceDefs.put("GameScene", MainGameScene::new);
		j.resourceDefs.put("SpineNode", AnimationBuilder::new);
		j.resourceDefs.put("FightingLayer", FightingLayer::new);
		j.resourceDefs.put("ParkItemNode", PlaneItemView::new);
		j.resourceDefs.put("TopLayer", ParticleLayer::new);
		j.resourceDefs.put("GameSet", SettingsScreen::new);
		j.resourceDefs.put("GuideLayer", SpaceScene::new);
		j.resourceDefs.put("PlaneUnlockItem", PlaneUnlockItem::new);
		j.resourceDefs.put("ParkLayer", ParkLayer::new);

		UiScreen.LoadRequest er = new UiScreen.LoadRequest();
		// In this request, spines carries skeleton files.
		er.particles.add("res/particles/yellowStar.plist");
		er.particles.add("res/particles/StarrySky.plist");
		er.particles.add("res/particles/starBomb.plist");
		er.particles.add("res/particles/GoldExplosion.plist");
		er.particles.add("res/particles/star_explosion.plist");
		er.particles.add("res/particles/BigExplosion.plist");
		er.particles.add("res/particles/Quality.plist");
		er.particles.add("res/particles/flash.plist");
		er.spines.add("Laser.skel");
		er.spines.add("Bomb2.skel");
		er.spines.add("Hit1.skel");
		er.spines.add("tubo.skel[0.2]");

		// The cast relies on ViewConfig's constructor having set loader to a JsonMeta.
		JsonMeta meta = ((JsonMeta)gameScreen.loader);

		for (IntMap.Entry<JsonMeta.BulletMeta>  k : meta.bulletList) {
			// assetType 3 adds a .plist path under res/particles, 2 adds a .json skeleton name,
			// and any other type adds nothing; for example, type 3 with name "fire" becomes
			// res/particles/fire.plist.
			if (k.value.assetType == 3) {
				er.particles.add("res/particles/" + k.value.assetName + ".plist");
			} else if(k.value.assetType == 2){
				er.spines.add(k.value.assetName + ".json");
			}

		}
		// Each monster and plane entry adds its spineName with a .skel suffix.
		for (IntMap.Entry<JsonMeta.MonsterMeta>  k : meta.monsterList) {
			er.spines.add(k.value.spineName+".skel");
		}
		for (IntMap.Entry<JsonMeta.PlaneMeta>  k : meta.planeList) {
			er.spines.add(k.value.spineName+".skel");
		}
		for (IntMap.Entry<JsonMeta.SceneMeta>  k : meta.sceneList) {
			// Scenes without a particle name are skipped.
			if (k.value.sceneParticle != null) {
				er.particles.add("res/particles/" + k.value.sceneParticle + ".plist");
			}
		}
		// The three speed particles are added without any null check.
		er.particles.add("res/particles/" + meta.speedParticleMeta.speed2 + ".plist");
		er.particles.add("res/particles/" + meta.speedParticleMeta.speed3 + ".plist");
		er.particles.add("res/particles/" + meta.speedParticleMeta.speed5 + ".plist");
		er.packages.add("res/main.fui");
		er.packages.add("res/effect.fui");
		er.packages.add("res/font.fui");
		er.packages.add("res/common.fui");
		j.groupMap.put("GameScene", er);

		// TestScene gets a request with no assets listed.
		er = new UiScreen.LoadRequest();
		j.groupMap.put("TestScene", er);

		er = new UiScreen.LoadRequest();
		// Only the loading group turns preload off, and it lists just the loading package.
		er.preload = false;
		er.packages.add("res/loading.fui");
		j.groupMap.put("LoadingScene", er);

		// Desktop starts directly in the main game scene, while other platforms start on the
		// loading screen.
		if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
			j.startActor = "main/GameScene";
			j.startGroup = "GameScene";
		} else {
			j.startActor = "loading/加载界面";
			j.startGroup = "LoadingScene";
		}
		gameScreen.initialize(j);
		// Created last; until then render() skips the counter calls through its null checks.
		loader = new FpsCounter(gameScreen);
	}

	@Override
	public void render() {
		if (renderState == 0) return;
		if (loader != null) {
			loader.markFrameStart();
		}
		GlobalManagers.uiManager.glClearColor(0, 0, 0, 1);
		// 清除颜色与模板缓冲
		GlobalManagers.uiManager.glClear(17408);
		if (gameScreen != null) {
			// The screen's per-frame work runs between markFrameStart and onFrame, so the counter
			// measures it.
			gameScreen.frame();
		}
		if (loader != null) {
			loader.onFrame();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (gameScreen != null) {
			// The new width and height are not passed on; updateViewport gets no arguments.
			gameScreen.updateViewport();
		}
	}

	@Override
	public void dispose() {
		if (gameScreen != null) {
			gameScreen.dispose();
			// Nulling it turns later render() and resize() calls into no-ops for the screen.
			gameScreen = null;
		}
	}

	@Override
	public void resume() {
		// On desktop, continuous rendering is switched back on and a render is requested, but the
		// screen is resumed only if pause() had actually stopped rendering; on other platforms it
		// is resumed every time.
		if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
			GlobalManagers.resourceManager.setContinuousRendering(true);
			GlobalManagers.resourceManager.requestRendering();
			if (renderState == 0) {
				renderState = 1;
				if (gameScreen != null) {
					// On ViewConfig, unregisterInput resumes the player timers and calls onShown
					// on the current actor.
					gameScreen.unregisterInput();
				}
			}
		} else {
			renderState = 1;
			if (gameScreen != null) {
				gameScreen.unregisterInput();
			}
		}
	}

	@Override
	public void pause() {
		if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
			// 电脑版后台不暂停渲染
			if (pauseOnHide) {
				renderState = 0;
				GlobalManagers.resourceManager.setContinuousRendering(false);
				if (gameScreen != null) {
					// On ViewConfig, onShown pauses the player timers and calls onHidden on the
					// current actor.
					gameScreen.onShown();
				}
			}
		} else {
			if (gameScreen != null) {
				// Non-desktop builds always notify the screen, whatever pauseOnHide says.
				gameScreen.onShown();
			}
		}
	}
}
