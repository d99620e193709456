/*
 * Runs the root UI screen: it owns the render stage, the viewport, the per-frame action queues,
 * asset loading and localisation tables, and it is the platform's input processor. The constructor
 * builds the camera, stage and helpers. initialize registers renderables, sizes the viewport and
 * calls loadData, which calls reloadResources. reloadResources parses the language files,
 * registers asset loaders and component factories, then loads the start group and shows the first
 * view once it is done. frame is driven once per frame: it clamps the delta, ticks the queues
 * while debugLevel is positive and draws. dispose and releaseState tear all of this down.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;

import java.util.Iterator;

import unnamed.Actions;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.Updater;

/**
 * Installed as the platform input processor by loadData and removed by dispose only if it is still
 * the installed one. Key and touch events are dropped once the screen is disposed.
 */
public class UiScreen extends UiActor implements com.badlogic.gdx.InputProcessor
{
    public interface TouchListener
    {
        boolean onTouch(int touchPoint);
    }

    public interface KeyListener
    {
        boolean onKey(int keyCode);
    }

    public interface BackListener
    {
        boolean onBack(int button);
    }

    /**
     * Sets the static instance and context to this before anything else, so code run later through
     * them sees the new screen.
     */
    public UiScreen()
    {
        instance = this;
        context = this;
        stage = new ShaderManager();
        com.badlogic.gdx.graphics.OrthographicCamera camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        // Passing true makes the camera y-down, with the origin at the top-left.
        camera.setToOrtho(true);
        // This first viewport stretches over the full screen size; updateViewport replaces its
        // world and screen size later.
        this.viewport = new ScalingViewport(Scaling.stretch, unnamed.GlobalManagers.resourceManager.getWidth(), unnamed.GlobalManagers.resourceManager.getHeight(), camera);
        stage.setProjection(camera.combined);
        updater = new Updater();
        this.inputHandler = new TouchEventManager();
        effects = new ActionList();
        languageSignal = new ActionList();
        soundPlayer = new SoundPlayer(this);
        // Stamped here and again by each frame, in milliseconds.
        this.lastFrameTime = System.currentTimeMillis();
    }

    protected void loadData(ScreenData data)
    {
        // Must be stored first, because reloadResources reads the asset, component and group
        // definitions from this.data.
        this.data = data;
        reloadResources();
        unnamed.GlobalManagers.platformManager.setInputProcessor(this);
    }

    public void initialize(ScreenData data)
    {
        // context is this screen (set in the constructor), so these assignments fill this screen's
        // own defaultText and translations fields, which getTranslation reads.
        context.defaultText = data.defaultText;
        context.translations = data.translations;
        // The sprite batch is registered before the ScreenData renderables, which follow in list
        // order.
        this.stage.addRenderable(new QuadSpriteBatch());

        for (int i = 0; i < data.stageActors.size; i++)
        {
            this.stage.addRenderable(data.stageActors.get(i).createRenderable());
        }

        // Sizing runs before loadData, so the screen already has its final width and height when
        // the start view is created and sized from them.
        updateViewport();
        loadData(data);
        updateDrawState();
        onAdded();
    }

    public void updateViewport()
    {
        // Uses a 540x960 design size in non-fixed mode. With non-fixed mode, scale stays 1 and the
        // world size matches the screen's aspect ratio.
        ViewportConfig config = computeViewport("auto", 540, 960, false);

        this.viewport.setWorldSize(config.viewWidth, config.viewHeight);
        this.viewport.update(config.screenWidth, config.screenHeight, true);
        // The projection is taken again after viewport.update, because that update can change the
        // camera's combined matrix.
        stage.setProjection(this.viewport.getCamera().combined);
        this.viewport.getCamera().update();

        setSize(config.actualWidth, config.actualHeight);
        setScale(config.scale);
    }

    /**
     * Any mode other than "auto" resolves to fixed_height. With "auto", requiredWidth is the width
     * the screen would have at design height. For a 1080x2400 screen and a 540x960 design it is
     * 1080*960/2400 = 432. That is below 540, so the result is fixed_width. A 1080x1920 screen
     * gives exactly 540, which is not below 540, so the result is fixed_height.
     */
    public static ViewportConfig computeViewport(String mode, int designWidth, int designHeight, boolean fixed)
    {
        float screenW = unnamed.GlobalManagers.resourceManager.getWidth();
        float screenH = unnamed.GlobalManagers.resourceManager.getHeight();
        float designW = designWidth;
        float designH = designHeight;

        String resolvedMode = mode;
        if (mode.equals("auto"))
        {
            float requiredWidth = (screenW * designH) / screenH;
            resolvedMode = requiredWidth < designW ? "fixed_width" : "fixed_height";
        }
        else
        {
            resolvedMode = "fixed_height";
        }

        return buildViewport(resolvedMode, screenW, screenH, designW, designH, fixed);
    }

    private static ViewportConfig buildViewport(String mode, float screenW, float screenH, float designW, float designH, boolean fixed)
    {
        float viewWidth, viewHeight, actualW, actualH, scale;

        // Fixed mode keeps the design size along one axis and reports a scale factor. Non-fixed
        // mode keeps scale at 1 and instead shrinks the view by that factor.
        if (fixed)
        {
            if (mode.equals("fixed_height"))
            {
                // Example for a 1080x1920 screen and a 540x960 design: scale = 2, actualW =
                // 1080*960/1920 = 540 and actualH = 960.
                scale = screenH / designH;
                actualW = (screenW * designH) / screenH;
                actualH = designH;
                viewWidth = screenW;
                viewHeight = screenH;
            }
            else if (mode.equals("fixed_width"))
            {
                scale = screenW / designW;
                actualW = designW;
                actualH = (screenH * designW) / screenW;
                viewWidth = screenW;
                viewHeight = screenH;
            }
            else
            {
                scale = 1.0F;
                actualW = designW;
                actualH = designH;
                viewWidth = screenW;
                viewHeight = screenH;
            }
        }
        else
        {
            float largest;
            if (mode.equals("fixed_height"))
            {
                // Non-fixed example for a 1080x2400 screen in fixed_width mode: largest = 1080/540
                // = 2, so the view is 540x1200 and the actual size is the same.
                largest = screenH / designH;
            }
            else if (mode.equals("fixed_width"))
            {
                largest = screenW / designW;
            }
            else
            {
                largest = 1.0F;
            }

            scale = 1.0F;
            viewWidth = screenW / largest;
            viewHeight = screenH / largest;
            actualW = viewWidth;
            actualH = viewHeight;
        }

        ViewportConfig config = new ViewportConfig();
        // Every result is truncated to int, so a fractional view size such as 533.3 becomes 533.
        config.designWidth = (int) designW;
        config.designHeight = (int) designH;
        config.screenWidth = (int) screenW;
        config.screenHeight = (int) screenH;
        config.viewWidth = (int) viewWidth;
        config.viewHeight = (int) viewHeight;
        config.actualWidth = (int) actualW;
        config.actualHeight = (int) actualH;
        config.scale = scale;
        config.pixelRatio = 2.0F;
        return config;
    }

    public void reloadResources()
    {
        // Languages come first. A fresh asset manager and component package are then built, so the
        // previous ones must already be released, as reset does through releaseState.
        this.loadLanguages();
        this.assets = new AssetLoaderManager();

        for (int i = 0; i < this.data.assetRefs.size; i++)
        {
            AssetLoaderManager.AssetLoader loader = this.data.assetRefs.get(i).getLoader();
            this.assets.addLoader(loader);
        }

        this.resources = new UIPackage(this);

        // Components are registered before loadGroup, because loadGroup asks resources to load
        // packages and the start view is created through resources.
        for (Iterator<ObjectMap.Entry<String, UIPackage.ComponentFactory>> it = this.data.resourceDefs.entries(); it.hasNext();)
        {
            ObjectMap.Entry<String, UIPackage.ComponentFactory> entry = it.next();
            this.resources.registerComponent(entry.key, entry.value);
        }

        this.loadGroup(this.data.startGroup, (progress, done) ->
        {
            if (done)
            {
                // A non-empty startActor name takes precedence; startFactory is used only when the
                // name is null or "". On the synchronous path the callback runs once with done
                // true. On the polled path it runs on every tick.
                if (this.data.startActor == null || this.data.startActor.isEmpty())
                {
                    this.addSizeListener(this.data.startFactory);
                }
                else
                {
                    this.showActor(this.data.startActor);
                }
            }
        });
    }

    /**
     * The name must be a key of data.groupMap. An unknown name leaves group null and the first
     * field access throws NullPointerException. Assets listed by each package are queued before
     * the group's own textures, particles, spines, skeletons and sounds.
     */
    public void loadGroup(String name, ProgressCallback progressCallback)
    {
        LoadRequest group = this.data.groupMap.get(name);

        for (String pkg : group.packages)
        {
            LoadedPackage info = this.resources.loadPackage(pkg);

            for (String atlas : info.assetRefs.atlases)
            {
                this.assets.loadAtlas(atlas);
            }

            for (String sound : info.assetRefs.sounds)
            {
                this.assets.loadSound(sound);
            }

            for (String skeleton : info.assetRefs.skeletons)
            {
                this.assets.loadSkeleton(skeleton);
            }
        }

        for (String texture : group.textures)
        {
            this.assets.loadAtlas(texture);
        }

        for (String particle : group.particles)
        {
            this.assets.loadParticles(particle);
        }

        for (String spine : group.spines)
        {
            this.assets.loadWithLoader("spine", spine);
        }

        for (String skeleton : group.skeletons)
        {
            this.assets.loadSkeleton(skeleton);
        }

        for (String sound : group.sounds)
        {
            this.assets.loadSound(sound);
        }

        // A group flagged as loaded finishes its queue inside this call and reports progress 1 at
        // once. Otherwise a repeating action polls the asset manager on each tick.
        if (group.loaded)
        {
            this.assets.finishLoading();

            // ready makes onReady fire at most once until releaseState clears it. A group with
            // preload false never triggers it.
            if (!this.ready && group.preload)
            {
                this.ready = true;
                this.onReady();
            }

            progressCallback.onProgress(1.0F, true);
        }
        else
        {
            // repeat(-1) keeps this action running until it removes itself once progress reaches
            // 1. The callback still receives that final progress value.
            this.addAction(Actions.run(action -> {
               boolean finished = true;
               finished = this.assets.update();
    
               if (finished)
               {
                   if (!this.ready && group.preload)
                   {
                       this.ready = true;
                       this.onReady();
                   }
               }
               else
               {
                   finished = false;
               }
    
               float progress = this.assets.getProgress();
    
               if (progress >= 1.0F)
               {
                   this.removeAction(action);
               }
    
               progressCallback.onProgress(progress, finished);
           }).repeat(-1));
        }
    }

    /**
     * Hook for subclasses, called the first time a preload group finishes loading.
     */
    public void onReady()
    {
        // override
    }

    public void onShown()
    {
        // override
    }

    /**
     * Hook for subclasses, called from releaseState only when onReady has run.
     */
    public void onUnloaded()
    {
        // override
    }

    /**
     * Every field is nulled after release, so a second call only clears the sound player. onUnloaded
     * runs only if onReady ran before.
     */
    public void releaseState()
    {
        if (this.ready)
        {
            // Runs before the loader, assets and resources are released, so an override can still
            // use them.
            this.onUnloaded();
            this.ready = false;
        }

        if (this.loader != null)
        {
            this.loader.pause();
            this.loader = null;
        }

        this.soundPlayer.release();

        if (this.assets != null)
        {
            this.assets.dispose();
            this.assets = null;
        }

        if (this.resources != null)
        {
            this.resources.dispose();
            this.resources = null;
        }
    }

    @Override
    public void dispose()
    {
        // The disposed flag makes dispose idempotent. It also stops frame, the key handlers and
        // the touch handlers from doing work afterwards.
        if (disposed) return;
        this.disposed = true;

        // Clears the platform's processor only if it still points here, so a processor installed
        // later by another screen is left alone.
        if (unnamed.GlobalManagers.platformManager.getInputProcessor() == this)
        {
            unnamed.GlobalManagers.platformManager.setInputProcessor(null);
        }

        // onDisposed is overridden below to call releaseState, so assets and resources are
        // released before the listeners and stage go.
        this.onDisposed();

        // With the listener arrays null, keyUp, keyDown and scrolled skip their listener loops.
        this.backListeners = null;
        this.keyListeners = null;
        this.touchListeners = null;
        this.updater.remove(this);

        if (this.stage != null)
        {
            this.stage.dispose();
            this.stage = null;
        }

        // The static instance is cleared only if no newer screen has replaced it.
        if (instance == this)
        {
            instance = null;
        }
    }

    @Override
    public void onDisposed()
    {
        super.onDisposed();
        this.releaseState();
    }

    @Override
    public void onResize(float deltaTime)
    {
        this.timeline.update(deltaTime);
        this.effects.update(deltaTime);
        this.updater.update(deltaTime);
    }

    public void frame()
    {
        if (disposed) return;
        this.lastFrameTime = System.currentTimeMillis();
        float deltaTime = unnamed.GlobalManagers.resourceManager.getDeltaTime();
        // elapsed accumulates the unclamped delta. Only the value passed to the queues is capped.
        elapsed += deltaTime;

        // Caps a long frame: a 0.5 s hitch advances the queues by only 0.05 s.
        if (deltaTime > 0.05F)
        {
            deltaTime = 0.05F;
        }

        this.inputHandler.syncTime(this);

        // The timeline, effects and updater advance only while debugLevel is above 0. debugLevel
        // starts at 1, so keys 44 and 48 can pause and resume them.
        if (this.debugLevel > 0)
        {
            this.onResize(deltaTime);
        }

        // Draw state is refreshed before the stage is reset. Drawing happens only while visible,
        // but endFrame is called every frame.
        this.updateDrawState();
        this.stage.reset();

        if (this.visible)
        {
            this.draw(this.stage);
        }

        this.stage.endFrame();
    }

    /**
     * Rebuilds the screen in place. The view and children are disposed first, then state is
     * released, which clears ready so onReady can fire again. Resources are then reloaded from the
     * same ScreenData and the viewport is recomputed.
     */
    public void reset()
    {
        if (currentActor != null)
        {
            currentActor.dispose();
            currentActor = null;
        }

        disposeChildren();
        this.releaseState();
        reloadResources();
        updateViewport();
    }

    @Override
    protected void notifySizeChanged()
    {
        // Keeps the current view the same size as the screen before the parent class handles the
        // change.
        if (this.currentActor != null)
        {
            this.currentActor.setSize(this.getWidth(), this.getHeight());
        }

        super.notifySizeChanged();
    }

    @Override
    public boolean keyUp(int key)
    {
        if (this.disposed) return false;
        if (this.resources == null) return false;

        // Back listeners are asked in the order they were added, and the first that returns true
        // stops the loop.
        if (this.backListeners != null)
        {
            for (int i = 0; i < this.backListeners.size; ++i)
            {
                if (this.backListeners.items[i].onBack(key))
                {
                    return true;
                }
            }
        }

        // Once resources exist, every key-up is reported as handled, whether or not a listener
        // took it.
        return true;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return true;
    }

    @Override
    public boolean keyDown(int key)
    {
        if (this.disposed) return false;
        if (this.resources == null) return false;

        // A key listener that returns true consumes the key, so the built-in key codes below are
        // skipped.
        if (this.keyListeners != null)
        {
            for (int i = 0; i < this.keyListeners.size; ++i)
            {
                if (this.keyListeners.items[i].onKey(key))
                {
                    return true;
                }
            }
        }

        // Built-in key codes: 111 calls the network manager's exit, 44 and 48 change debugLevel,
        // and 248 calls reset. The method returns false after any of them.
        switch (key)
        {
            case 111:
                unnamed.GlobalManagers.networkManager.exit();
                break;
            case 44:

                // Sets debugLevel to 1 if it is not already positive, then queues an action that
                // sets it back to 0.
                if (this.debugLevel <= 0)
                {
                    this.debugLevel = 1;
                }

                this.addAction(Actions.run(action -> this.debugLevel = 0));
                break;
            case 48:
                // Toggles between 0 and 1. Any positive level becomes 0.
                this.debugLevel = this.debugLevel > 0 ? 0 : 1;
                break;
            case 248:
                this.reset();
                break;
        }

        return false;
    }

    @Override
    public boolean mouseMoved(int button, int action)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Touch events go to inputHandler together with the viewport and this screen, with the raw
        // screen coordinates. After disposal they are dropped.
        return this.disposed ? false : this.inputHandler.onTouchBegin(this.viewport, this, screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return this.disposed ? false : this.inputHandler.onTouchEnd(this.viewport, this, screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return this.disposed ? false : this.inputHandler.onTouchMove(this.viewport, this, screenX, screenY, pointer);
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        // The cast truncates toward zero, so a scroll of 0.5 becomes 0. The negated value goes to
        // every touch listener, their results are ignored, and the method always returns false.
        int amount = (int) amountY;
        if (this.touchListeners != null)
        {
            for (int i = 0; i < this.touchListeners.size; ++i)
            {
                this.touchListeners.items[i].onTouch(-amount);
            }
        }

        return false;
    }

    public void showActor(String name)
    {
        // The view is not created now. The factory runs when the queued timeline entry fires, and
        // its result is cast to ViewManager.
        switchScreenDelayed(() -> (ViewManager) resources.createObject(name), 0F, null);
    }

    public void showActorDelayed(String name, float delay, LoadedCallback callback)
    {
        switchScreenDelayed(() -> (ViewManager) resources.createObject(name), delay, callback);
    }

    public void addSizeListener(ActorFactory actorFactory)
    {
        switchScreenDelayed(actorFactory, 0F, null);
    }

    /**
     * After time seconds the current view is disposed at once. Its replacement is created through
     * a timeline entry, so currentActor stays null between those two steps. The new view is sized
     * to the screen before it is added, the z-order is marked dirty, and onLoaded then receives
     * the new view.
     */
    public void switchScreenDelayed(ActorFactory actorFactory, float time, LoadedCallback onLoaded)
    {
        this.addAction(Actions.delay(time, action -> {
            if (this.currentActor != null)
            {
                this.currentActor.dispose();
                this.currentActor = null;
            }

            this.timeline.add(0F, () -> {
                ViewManager view = currentActor = actorFactory.create();
                this.currentActor.setSize(this.getWidth(), this.getHeight());
                this.addChild(currentActor);
                this.zOrderDirty = true;

                if (onLoaded != null)
                {
                    onLoaded.onLoaded(view);
                }
            });
        }));
    }

    /**
     * Adds to the back listeners that keyUp consults, creating the array on first use. The
     * listener is returned for convenience, and the same listener may be added more than once.
     */
    public BackListener addPositionListener(BackListener listener)
    {
        if (this.backListeners == null)
        {
            this.backListeners = new Array<>(BackListener.class);
        }

        this.backListeners.add(listener);
        return listener;
    }

    public KeyListener addKeyListener(KeyListener listener)
    {
        if (this.keyListeners == null)
        {
            this.keyListeners = new Array<>(KeyListener.class);
        }

        this.keyListeners.add(listener);
        return listener;
    }

    public void removeKeyListener(KeyListener listener)
    {
        if (this.keyListeners != null)
        {
            // Matching is by identity (true), and only the first occurrence is removed.
            this.keyListeners.removeValue(listener, true);
        }
    }

    public TouchListener addTouchListener(TouchListener listener)
    {
        if (this.touchListeners == null)
        {
            this.touchListeners = new Array<>(TouchListener.class);
        }

        this.touchListeners.add(listener);
        return listener;
    }

    public void removeTouchListener(TouchListener listener)
    {
        if (this.touchListeners != null)
        {
            this.touchListeners.removeValue(listener, true);
        }
    }

    public ViewManager getCurrentActor()
    {
        return this.currentActor;
    }

    public void unregisterInput()
    {
        this.inputHandler.cancelAllTouches(this);
    }

    public void loadLanguages()
    {
        // When LanguageMeta.json is missing, an existing table is kept or an empty one is created,
        // and commonTexts is left unchanged.
        com.badlogic.gdx.files.FileHandle lang = unnamed.GlobalManagers.soundManager.internal("res/jsonmeta/LanguageMeta.json");

        if (!lang.exists())
        {
            if (this.langTable == null)
            {
                this.langTable = new ObjectMap<String, ObjectMap<String, LanguageEntry>>();
            }
        }
        else
        {
            ObjectMap<String, ObjectMap<String, LanguageEntry>> newLangTable = new ObjectMap<String, ObjectMap<String, LanguageEntry>>();

            for (JsonValue data = new JsonReader().parse(lang).child; data != null; data = data.next)
            {
                String[] args = data.getString("key").split("-");

                if (!args[0].startsWith("ui"))
                {
                    args[0] = "ui://" + args[0];
                }

                ObjectMap<String, LanguageEntry> category = newLangTable.get(args[0]);

                if (category == null)
                {
                    category = new ObjectMap<String, LanguageEntry>();
                    newLangTable.put(args[0], category);
                }

                String name = data.getString("name");
                LanguageEntry entry = category.get(name);

                if (entry == null)
                {
                    entry = new LanguageEntry();
                    category.put(name, entry);
                }

                if (args.length >= 3)
                {
                    String sub = args[2];

                    if (sub.startsWith("texts"))
                    {
                        sub = sub.substring(6, sub.length());

                        if (entry.texts == null)
                        {
                            entry.texts = new IntMap<LanguageEntry>();
                        }

                        LanguageEntry subEntry = new LanguageEntry();
                        entry.texts.put(Integer.parseInt(sub), subEntry);
                        entry = subEntry;
                    }
                }

                // name and key are skipped. The presence of mode sets mode to 1 whatever its
                // value. Every other field is stored as a string attribute.
                for (JsonValue iter = data.child; iter != null; iter = iter.next)
                {
                    String argVal;

                    switch (iter.name)
                    {
                        case "name":
                        case "key":
                            break;

                        case "mode":
                            entry.mode = 1;
                            break;

                        default:
                            argVal = iter.asString();
                            entry.attributes.put(iter.name, argVal);
                    }
                }
            }

            // The new table replaces the old one only after it has been fully built.
            this.langTable = newLangTable;
            com.badlogic.gdx.files.FileHandle common = unnamed.GlobalManagers.soundManager.internal("res/jsonmeta/LanguageCommonMeta.json");

            if (common.exists())
            {
                JsonValue data = new JsonReader().parse(common);
                ObjectMap<String, ObjectMap<String, String>> table = new ObjectMap<String, ObjectMap<String, String>>();

                // Builds a two-level map: from each top-level object name to that object's field
                // names and their string values.
                for (JsonValue iter = data.child; iter != null; iter = iter.next)
                {
                    ObjectMap<String, String> argTable = new ObjectMap<String, String>();

                    for (JsonValue value = iter.child; value != null; value = value.next)
                    {
                        String text = value.asString();
                        argTable.put(value.name, text);
                    }

                    table.put(iter.name, argTable);
                }

                this.commonTexts = table;
            }
        }
    }

    public void setLanguage(String language)
    {
        // languageSignal runs only when the language actually changes, or when none was set
        // before.
        if (this.language == null || !this.language.equals(language))
        {
            this.language = language;
            this.languageSignal.run();
        }
    }

    public String getLanguage()
    {
        return this.language;
    }

    public String getTranslation()
    {
        // Looks up the current language in the translations map set by initialize, and falls back
        // to defaultText when it has no entry.
        String text = this.translations.get(this.language);
        return text != null ? text : this.defaultText;
    }

    /**
     * buildViewport overwrites every field. The 540x960 defaults match the design size that
     * updateViewport passes.
     */
    private static class ViewportConfig
    {
        int designWidth = 540;
        int designHeight = 960;
        int screenWidth = 540;
        int screenHeight = 960;
        int viewWidth = 540;
        int viewHeight = 960;
        int actualWidth = 540;
        int actualHeight = 960;
        float scale = 1.0F;
        float pixelRatio = 2.0F;
    }

    public interface LoadedCallback
    {
        void onLoaded(ViewManager view);
    }

    public interface ActorFactory
    {
        ViewManager create();
    }

    public interface ProgressCallback
    {
        void onProgress(float progress, boolean done);
    }

    /**
     * mode is 0 unless the source element had a mode field. texts stays null until a key with a
     * texts suffix adds numbered sub-entries.
     */
    public static class LanguageEntry
    {
        public int mode;
        public ObjectMap<String, String> attributes = new ObjectMap<String, String>();
        public IntMap<LanguageEntry> texts = null;
    }

    /**
     * loaded chooses synchronous loading over polling, and preload decides whether finishing the
     * group fires onReady.
     */
    public static class LoadRequest
    {
        public boolean loaded = false;
        public boolean preload = true;
        public Array<String> textures = new Array<String>(String.class);
        public Array<String> packages = new Array<String>(String.class);
        public Array<String> particles = new Array<String>(String.class);
        public Array<String> spines = new Array<String>(String.class);
        public Array<String> skeletons = new Array<String>(String.class);
        public Array<String> sounds = new Array<String>(String.class);
    }

    /**
     * startGroup must name an entry in groupMap. startActor, when non-empty, is created by name
     * through resources; otherwise startFactory supplies the first view.
     */
    public static class ScreenData
    {
        public ObjectMap<String, String> translations = new ObjectMap<String, String>();
        public ObjectMap<String, LoadRequest> groupMap = new ObjectMap<String, LoadRequest>();
        public Array<AssetLoaderManager.AssetLoaderProvider> assetRefs = new Array<AssetLoaderManager.AssetLoaderProvider>();
        public Array<ShaderManager.RenderableFactory> stageActors = new Array<ShaderManager.RenderableFactory>();
        public ObjectMap<String, UIPackage.ComponentFactory> resourceDefs = new ObjectMap<String, UIPackage.ComponentFactory>();
        public String startGroup;
        public String defaultText;
        public String startActor;
        public ActorFactory startFactory;
    }

    /**
     * Holds the most recently constructed screen until that screen is disposed.
     */
    public static UiScreen instance;
    public UIPackage resources;
    protected ViewManager currentActor;
    public AssetLoaderManager assets;
    public Lifecycle loader;
    public ScalingViewport viewport;
    public ActionList effects;
    public ActionQueue timeline = new ActionQueue();
    protected float elapsed = 0.0F;
    /**
     * Positive values let frame tick the timeline, effects and updater. It starts at 1.
     */
    protected int debugLevel = 1;
    private ScreenData data;
    private Array<BackListener> backListeners;
    private Array<KeyListener> keyListeners;
    private Array<TouchListener> touchListeners;
    /**
     * Defaults to "en". getTranslation uses it as the lookup key.
     */
    private String language = "en";
    public ObjectMap<String, ObjectMap<String, LanguageEntry>> langTable;
    public ObjectMap<String, ObjectMap<String, String>> commonTexts;
    public ObjectMap<String, String> translations;
    public Updater updater;
    public TouchEventManager inputHandler;
    public long lastFrameTime;
    public ShaderManager stage;
    /**
     * Set when onReady has fired, and cleared by releaseState after onUnloaded.
     */
    public boolean ready;
    public ActionList languageSignal;
    public String defaultText;
    public SoundPlayer soundPlayer;
}
