/*
 * A button actor that shows a localized title and an icon, dispatches click callbacks on touch up,
 * and drives a "button" controller page between "up" and "down". loadAnimation takes the title and
 * icon children and the skin settings and registers the button as its own touch listener; load
 * then applies per-instance data. Touch down, up and cancel share the mode, clickMode and
 * pressedAlpha fields, and pointer and pointerButton tie the button to a page on the parent's
 * controller. onInput and onLoadText share key and localizedText so that text can be resolved
 * again later.
 */
package com.ui;

import com.badlogic.gdx.utils.SnapshotArray;

public class ButtonWidget extends UiActor implements TouchListener{
	public interface Callback {
		public void onClicked (ButtonWidget button);
	}
	public interface ClickListener extends Callback {}
	public interface Listener extends Callback {}

    /**
     * Created on first registration; null means no callback was ever added or the button was
     * disposed.
     */
    private SnapshotArray<Callback> callbacks;
	public WrappedLabel titleLabel;
	public UiActor iconActor;
    private int mode;
    private int clickMode = 0;
    private String soundName;
    private float pressedAlpha;
    /**
     * Both stay -1 until load sets them, and while either is -1 touch up leaves the parent
     * controller alone.
     */
    private int pointer = -1;
    private int pointerButton = -1;
    private ComponentBuilder.ItemChangeListener listenerHandle;
    private String key;
	UiScreen.LanguageEntry localizedText;

    @Override
    public boolean onInput(UiScreen.LanguageEntry languageEntry, boolean isDynamic) {
		// A null entry re-resolves the stored one; a non-null entry replaces it for later calls.
		if(languageEntry == null){
			languageEntry = localizedText;
		}
        else {
            localizedText = languageEntry;
            markDebug();
        }
		// Without an entry or a title label there is nothing to show, so false is returned.
		if(languageEntry == null || titleLabel == null){
			return  false;
		}
		String language = context.getLanguage();
		String res = languageEntry.attributes.get(language);
		// In mode 1 a commonTexts entry under the current key overrides the attribute text, but
		// only if it has the current language.
		if(languageEntry.mode == 1){
			if(context.commonTexts != null && key != null)
			{
				com.badlogic.gdx.utils.ObjectMap<String, String> translation = context.commonTexts.get(key);
				if(translation != null)
				{
					if(translation.containsKey(language)){
						res = translation.get(language);
					}
				}
			}
		}
		if(res != null) {
			titleLabel.setFontName(context.getTranslation());
			// The result becomes the key only outside mode 1, so a mode 1 lookup keeps its
			// original key for the next lookup.
			if(languageEntry.mode != 1){
				key = res;
                this.titleLabel.textKey = res;
            }
			// text is cleared before setText, and true is returned only when text was applied.
			this.titleLabel.text = null;
			this.titleLabel.setText(res);
			return true;
		}
		return false;
    }

	@Override
    public void loadAnimation(PackageItem packageItem) {
		super.loadAnimation(packageItem);
		if (namedChildren != null)
        {
			if (namedChildren.containsKey("title"))
				titleLabel = (WrappedLabel)namedChildren.get("title");
			if (namedChildren.containsKey("icon"))
				iconActor = namedChildren.get("icon");
		}

        // clip selects the dimming mode, scale is the alpha used while pressed, and mode selects
        // the click behaviour; without widget data the field defaults stay.
        SkinParser.ButtonData bmd = (SkinParser.ButtonData)packageItem.meta.widgetData;
        if (bmd != null) {
            mode = bmd.clip;
            soundName = bmd.sound;
            pressedAlpha = bmd.scale;
            clickMode = bmd.mode;
        }
        addTouchListener((TouchListener)this, true);
	}
	
    @Override
    public void load(ComponentData data) {
		super.load(data);
		if (data.displayObject == null)
			return;
        // maxLength and initialValue become the parent controller index and page that touch up
        // selects.
        ButtonData def = (ButtonData)data.displayObject;
        pointer = def.maxLength;
        pointerButton = def.initialValue;

        // A wrap width is applied only when it is positive.
        if (titleLabel != null && def.visibleIndex > 0)
					titleLabel.setWrapWidth(def.visibleIndex);


        // downImage is title text and overImage is an icon name, routed through the same handlers
        // used at runtime.
        if (def.downImage != null){
            onLoadText(def.downImage);
        }
        if (def.overImage != null)
				 onNameChanged(def.overImage);
	}

    @Override
    public void onUpdate() {
        // Follow the parent's controller page to show the pressed state
        if (clickMode == 2 && parent.animation != null && parent.animation.controllers != null) {
            // When the watched parent item, index pointer, changes, its target page decides this
            // button's page: if it equals pointerButton the button shows "down", otherwise "up".
            listenerHandle = parent.animation.addItemListener((itemObjectName, itemName, itemIndex, currentPageValue, targetPageValue, autoMode) -> {
                    if (itemIndex == pointer && animation != null && animation.controllers != null) {
                        if (pointerButton == targetPageValue)
                            animation.setControllerPageByName("button", "down");
                        else
                            animation.setControllerPageByName("button", "up");
                    }
            });
        }
    }

    /**
     * Sets the pressed alpha through setAlpha, which writes only on change.
     */
    void setAlpha2(float alpha)
    {
        setAlpha(alpha);
    }

    @Override
    public boolean onTouchDown(TouchPointer p) {
        // Mode 2 dims to pressedAlpha while pressed and plays the sound if one is set. Touch up and
        // cancel restore alpha 1.
        if (mode == 2)
        {
            setAlpha2(pressedAlpha);
            if (soundName != null && !soundName.isEmpty())
                context.soundPlayer.playSound(soundName);
        }

        if(animation != null && animation.controllers != null){
            animation.setControllerPageByName("button", "down");
        }
        // Returning true claims the touch, so touch up and cancel follow for this pointer.
        return true;
    }

    @Override
    public void onTouchUp(TouchPointer p) {
        if (mode == 2)
            setAlpha2(1.0f);
        // Only clickMode 0 springs back to "up"; in clickMode 2 the parent controller listener
        // sets the page.
        if(this.clickMode == 0) {
            if (animation != null && animation.controllers != null) {
				animation.setControllerPageByName("button", "up");
			}
        }
        else if (clickMode == 2) {

        }
        if (pointerButton != -1 && pointer != -1) {
            if (parent != null && parent.animation != null) {
                parent.animation.setControllerPageIndexById(pointer, pointerButton);
            }
        }
        if (callbacks != null) {
            // Iterating over a snapshot lets a callback add or remove callbacks during dispatch
            // without disturbing this loop.
            Callback[] items = callbacks.begin();
            int count = callbacks.size;
            for (int i = 0; i < count; ++i)
                items[i].onClicked(this);
            callbacks.end();
        }
    }

    @Override
    public void onCancel(TouchPointer p) {
        if (mode == 2)
            setAlpha2(1.0f);
        if(this.clickMode == 0) {
            if (animation != null && animation.controllers != null) {
                animation.setControllerPageByName("button", "up");
            }
        }
        else if (clickMode == 2) {

        }
    }

    @Override
    public void onEnter(TouchPointer p) {

    }

    /**
     * Callbacks are kept in order and duplicates are allowed, so a callback added twice runs twice
     * per click.
     */
    public Callback registerClickCallback(Callback callback) {
        if (callbacks == null)
            callbacks = new SnapshotArray<Callback>(true, 4, Callback.class);
        callbacks.add(callback);
        return callback;
    }

    public Callback addCallback(Callback callback) { return registerClickCallback(callback); }
    public Callback addClickCallback(Callback callback) { return registerClickCallback(callback); }
    public Callback onClick(Callback callback) { return registerClickCallback(callback); }
    /**
     * Like every alias here, this adds to the list and does not replace earlier callbacks.
     */
    public Callback setCallback(Callback callback) { return registerClickCallback(callback); }
    public Callback setClickCallback(Callback callback) { return registerClickCallback(callback); }
    public ClickListener addClickListener(ClickListener listener) { registerClickCallback(listener); return listener; }

    /**
     * Matches by identity and removes one occurrence.
     */
    public void removeClickCallback(Callback callback) {
        if (callbacks != null)
            callbacks.removeValue(callback, true);
    }




    @Override
    public void onLoadText(String s) {
        // Does nothing without a title label. s becomes the key, and with a stored localized entry
        // the text is resolved again, which may replace s.
        if(titleLabel != null){
            this.titleLabel.setText(s);
			key = s;
			if(localizedText != null){
				onInput(localizedText, false);
			}
        }
    }

    public String getTitle()
    {
        if (titleLabel != null)
            return titleLabel.getText();
        else
            return null;
    }

    @Override
    public void onNameChanged(String s) {
        if(iconActor != null && s != null) {
            iconActor.onNameChanged(s);
        }
    }

	@Override
	public String getTextureName(){
		// Without an icon child there is no texture name, so null is returned.
		if(iconActor != null){
			return iconActor.getTextureName();
		}
		return null;
	}

    @Override
    protected void onDisposed() {
		// The listener is removed from the parent before super.onDisposed, and callbacks are
		// dropped so no click fires afterwards.
		if(listenerHandle != null){
			if(parent.animation != null && parent.animation.controllers != null){
				parent.animation.removeItemListener(listenerHandle);
			}
			listenerHandle = null;
		}
        super.onDisposed();
        callbacks = null;
    }
    
}
