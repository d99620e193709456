package com.ui;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Holds the relations, transitions, controllers and clips of a display object.
 */
public class ComponentBuilder
{
    public String itemName;
    public RelationRunner relations;
    public TransitionRegistry transitions;
	public ChildList controllers;
	public ViewBuilder clips;
	
    /**
     * Created on first addItemListener; null until then.
     */
    private com.badlogic.gdx.utils.Array<ItemChangeListener> itemListeners;
    private com.badlogic.gdx.utils.Array<TransitionHook> transitionListeners;
    private UiActor owner;

    /**
     * Listener notified when a controller's selected page changes.
     */
    public static interface ItemChangeListener
    {
        void onItemChanged(UiActor component, String controllerName, int itemIndex, String itemValue,
                           int selectedIndex, boolean deferredUpdate);
    }

    /**
     * Listener notified with a named hook during a transition.
     */
    public static interface TransitionHook
    {
        public void onTransition(Transition k, String s);
    }

    /**
     * Creates a new coordinator for the given display object.
     */
    public ComponentBuilder(UiActor owner)
    {
        this.owner = owner;
    }

    /**
     * Releases all resources held by this manager.
     */
    public void dispose()
    {
		// Each part is released once and nulled, so a second dispose does nothing.
		if (relations != null)
		{
            relations.release();
			relations = null;
		}
		if (transitions != null)
		{
            transitions.dispose();
			transitions = null;
		}
		if (clips != null)
		{
            clips.dispose();
			clips = null;
		}
		if (controllers != null)
		{
            controllers.dispose();
			controllers = null;
		}

        itemListeners = null;
		transitionListeners = null;
        // The controller accessors below dereference controllers without a null check, so they
        // must not be called after dispose or before controllers exist.
        owner = null;
    }

    /**
     * Retrieves the selected page name of a named controller.
     */
    public String getControllerPage(String controllerName)
    {
		PageSwitcher controller = controllers.findChild(controllerName);
		if (controller != null)
			return controller.getPage();
		else
			return null;
    }

    /**
     * Sets the active page of a controller by name.
     */
    public void setControllerPage(String controllerName, String pageName, boolean immediate)
    {
		controllers.setChildState(controllerName, pageName, immediate);
    }

    /**
     * Sets the page of a named controller from a text value.
     */
    public void setControllerPageByName(String controllerName, String pageLabel)
    {
		controllers.setChildText(controllerName, pageLabel);
    }

    /**
     * Selects a page in a controller by numeric index.
     */
    public void setControllerPageIndex(String controllerName, int index)
    {
		controllers.setChildIndex(controllerName, index);
    }

    /**
     * Selects a page in a controller addressed by id rather than name.
     */
    public void setControllerPageIndexById(int id, int index)
    {
		controllers.setChildIndexAt(id, index);
    }

    /**
     * Broadcasts a controller state change to all registered item listeners.
     */
    void notifyControllerChanged(PageSwitcher controller, int selectedIndex, boolean deferred)
    {
        if (itemListeners != null)
        {
            // selectedIndex must be a valid index into the controller's pageNames.
            // controller.defaultPage fills the controllerName slot and controller.slot fills
            // itemIndex.
            for (int i = 0; i < itemListeners.size; i++)
            {
                ItemChangeListener listener = itemListeners.items[i];
                listener.onItemChanged(owner, controller.defaultPage, controller.slot,
                    controller.pageNames[selectedIndex], selectedIndex, deferred);
            }
        }
	}

    /**
     * Registers relation sets with the runner, creating it on first use.
     */
    void setupRelations(RelationSet[] configs, UiActor excludeTarget)
    {
		if (configs != null)
		{
			// The runner is created once; later calls append entries to the same runner.
			if (relations == null)
                relations = new RelationRunner(owner);
			relations.addEntries(excludeTarget, configs);
		}
    }

    /**
     * Initializes the clip system with child clip configurations.
     */
    void setupClips(ChildEntry[] clipConfigs, UiActor excludeTarget)
    {
        // Unlike relations and transitions, clips are built only once; later configs are ignored.
        if (clipConfigs != null && clips == null)
		{
            clips = new ViewBuilder(clipConfigs, owner, excludeTarget);
		}
    }

    /**
     * Loads the transitions into the transition registry.
     */
    void setupTransitions(TransitionData[] configs)
    {
        if (configs != null)
        {
            // Created on first use; later calls add to the same registry.
            if (transitions == null)
                transitions = new TransitionRegistry(owner);
            for (int i = 0; i < configs.length; i++)
            {
                transitions.addTransition(configs[i]);
            }
        }
	}

    /**
     * Initializes the owner and its children from processed layout data.
     */
    void buildFromData(SkinParser newData, PackageItem pkgItem)
    {
        // Two passes follow. Every child is created, loaded, added and named first, so the second
        // pass can wire clips, relations and controller pages against a complete sibling set.
        owner.preferredWidth = newData.layoutFlags;
        owner.preferredHeight = newData.direction;
		owner.setMaxSize(newData.textureSize, newData.flags);
        owner.setSize(newData.layoutFlags, newData.direction);
        owner.setPadding(newData.baseWidth, newData.baseHeight, newData.hasSize);
        if (newData.styles != null)
        {
            UiActor child = null;
            for (ComponentData data : newData.styles)
            {
                if (data.packageBundle != null)
                {
                    if (data.scriptConfig != null && data.scriptConfig.className != null)
                        child = owner.context.resources.createObjectByClassName(data.scriptConfig.className);
                    else
                        child = owner.context.resources.createObjectFromItem(data.packageBundle);
                }
                else
                {
                    child = owner.context.resources.createObjectByClassName(data.scriptClassName);
                }
                // Every child gets a builder here, so the second pass can dereference
                // child.animation.
                if (child.animation == null)
                    child.animation = new ComponentBuilder(child);
                // Playback is paused while the child loads and is registered, then resumed.
                if (child.animation.relations != null)
                    child.animation.relations.pause();
                child.load(data);
                owner.addChild(child);
                // Auto-generated names ("n" followed by a digit) are not registered.
                if (!(data.ownerName.length() >= 2 && data.ownerName.charAt(0) == 'n' && (data.ownerName.charAt(1) >= '0' && data.ownerName.charAt(1) <= '9')))
                {
                    if (owner.namedChildren == null)
                        owner.namedChildren = new com.badlogic.gdx.utils.ObjectMap<>();
                    owner.namedChildren.put(data.ownerName, child);
                }
                if (child.animation.relations != null)
                    child.animation.relations.resume();
            }
            for (int i = 0; i < newData.styles.length; i++)
            {
                // Assumes owner had no children before this call, so child i matches styles[i].
                child = owner.children.items[i];
                ComponentData data = newData.styles[i];
                child.animation.setupClips(data.children, owner);
                child.animation.setupRelations(data.relations, owner);
                if (data.componentKeys != null && data.componentIndexes != null)
                {
                    for (int k = 0; k < data.componentKeys.length; k++)
                    {
                        String controllerName = data.componentKeys[k];
                        int pageIndex = data.componentIndexes[k];
                        // When componentKeys is present, the child must have controllers; unknown
                        // names are skipped.
                        PageSwitcher controller = child.animation.controllers.getChildByName(controllerName);
                        if (controller != null)
                            controller.setPageIndex(controller.getPageName(pageIndex), false);
                    }
                }

                JsonValue config = null;
                if (data.scriptConfig != null)
                    config = data.scriptConfig.json;
                // Called with null when the child has no script config.
                child.onEvent(config);
            }
        }
        // The owner's own relations, transitions and controllers are set only after all children exist
        // and are named.
        setupRelations(newData.relations, owner);
        setupTransitions(newData.transitions);
        setupControllers(newData.animations);
		if (newData.styles != null)
        {
            // Text entries are looked up by the package item's source file and matched to children
            // by name.
            com.badlogic.gdx.utils.ObjectMap<String, UiScreen.LanguageEntry> txtTable = owner.context.langTable.get(pkgItem.sourceFile);
            if (txtTable != null)
            {
                for (int i = 0; i < newData.styles.length; i++)
                {
                    UiActor child = owner.children.items[i];
                    UiScreen.LanguageEntry item = txtTable.get(newData.styles[i].ownerName);
                    if (item != null)
                        child.onInput(item, true);
                }
            }
		}
		
        // A version other than -1 is taken as an index into children for the mask; -1 falls back
        // to the "mask" metadata.
        if (newData.version != -1)
        {
            owner.maskActor = owner.children.get(newData.version);
			owner.maskActor.setShader("alpha_test");
            owner.invertMask = newData.hasExtra;
        }
        else
        {
            if (newData.atlas != null)
            {
                JsonValue meta = newData.atlas.get("mask");
                if (meta != null)
                {
                    if (meta.isArray())
                    {
                        // Each listed name must exist in namedChildren. Those parts are moved into
                        // a new container, which becomes the mask.
                        String[] maskNames = meta.asStringArray();
                        UiActor clip2 = new UiActor();
                        owner.addChild(clip2);
                        for (int i = 0; i < maskNames.length; i++)
                        {
                            String maskName = maskNames[i];
                            UiActor part = owner.namedChildren.get(maskName);
                            part.setShader("alpha_test");
                            part.setParent(clip2, false);
                        }
                        owner.maskActor = clip2;
                    }
                    else
                    {
                        String maskName = meta.asString();
                        // May be null when the name is not found; children are then left
                        // untouched.
                        owner.maskActor = owner.namedChildren.get(maskName);
                        if (owner.maskActor != null && owner.maskActor instanceof UiActor)
                        {
                            for (UiActor child : owner.maskActor.children)
                            {
                                child.setShader("alpha_test");
                            }
                        }
                    }
                    // Defaults to false when "maskReversed" is absent.
                    owner.invertMask = newData.atlas.getBoolean("maskReversed", false);
                }
            }
        }
		
		// Runs for every child, including any mask container added above.
		for (int i = 0; i < owner.children.size; i++) 
        {
            UiActor child = owner.children.items[i];
            child.onUpdate();
        }
    }

    /**
     * Creates controller list from controller data entries.
     */
    void setupControllers(ControllerData[] animDataSet)
	{
        // Controllers are created only once; later data is ignored.
        if (animDataSet != null && controllers == null)
		{
            controllers = new ChildList(owner, animDataSet);
		}
    }

    /**
     * Subscribes to controller page changes.
     */
    public ItemChangeListener addItemListener(ItemChangeListener listener)
    {
		if (itemListeners == null)
            itemListeners = new com.badlogic.gdx.utils.Array<>(true, 4, ItemChangeListener.class);
		itemListeners.add(listener);
		// The same instance is returned so the caller can later pass it to removeItemListener.
		return listener;
    }

    /**
     * Detaches a previously registered item change listener.
     */
    public void removeItemListener(ItemChangeListener listener)
    {
		if (itemListeners != null)
            itemListeners.removeValue(listener, true);
    }

    /**
     * Notifies registered transition hooks with the given hook name.
     */
    void notifyTransition(Transition k, String hookName)
    {
		if (transitionListeners != null)
		{
			for (int i = 0; i < transitionListeners.size; i++)
			{
				TransitionHook listener = transitionListeners.items[i];
				listener.onTransition(k, hookName);
			}
		}
    }

    /**
     * Passes the given entry to the clips, if any.
     */
    void updateClipFrame(AnchorLayout child)
    {
		if (clips != null)
		{
			clips.handleEntry(child);
		}
    }

    /**
     * Plays the named transition from its start (once, or looping if it loops).
     */
    public void playTransition(String name)
	{
		if (transitions != null)
			transitions.play(name, 0.0f, -1);
    }
}
