/*
 * Base dialog that stays invisible until show(), then centers itself, pops in with a scale and
 * fade, puts a dimming background sprite behind its content and takes every touch that reaches it.
 * Both show() and hide() check showing, so a repeated call does nothing. show() runs
 * playShowTransition, registers the dialog as its own touch listener, builds the background and
 * then calls initContent. hide() plays the shrink-out that removes the dialog, disables touch
 * handles on it and all its descendants, fades the background and notifies hide listeners.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;

import unnamed.Actions;
import unnamed.Easing;

public abstract class AnimatedDialog extends UiActor implements TouchListener {
	private SpriteWidget background;
	protected boolean showing = false;

	private Array<HideListener> hideListeners;

	public AnimatedDialog() {
		this.visible = false;
	}

	protected float getBgAlpha() {
		return 0.8f;
	}

	public void setArguments(Object[] arguments) {
	}

	protected void centerInScreen() {
		if (this.parent != null) {
			// Centering happens only once the dialog has a parent, so show() must be called after
			// the dialog is added.
			this.setPadding(0.5f, 0.5f);
			GeometryUtils.setCenterPosition(this, this.context.getWidth() * 0.5f, this.context.getHeight() * 0.5f);
		}
	}

	protected void playShowTransition() {
		this.centerInScreen();
		this.setScale(0.7f);
		this.setAlpha(0.0f);
		this.addAction(Actions.alphaTo(0.4f, 1.0f));
		this.addAction(Actions.scaleTo(0.4f, 1.0f, Easing.BounceOut));
		// onShowComplete and then onAnimationEnd run once the 0.4 s delay ends, the same length as
		// the pop-in animations.
		this.addAction(Actions.runAfter(0.4f, () -> {
			onShowComplete();
			onAnimationEnd();
		}));
	}

	protected abstract void initContent();

	protected abstract void onShowComplete();

	protected void playHideTransition() {
		this.addAction(Actions.scaleTo(0.2f, 1.2f, Easing.CircIn));
		this.addAction(Actions.alphaTo(0.2f, 0.0f));
		// removeAfter detaches the dialog when the 0.2 s shrink and fade end.
		this.addAction(Actions.removeAfter(0.2f));
	}

	public void show() {
		if (this.showing) {
			return;
		}
		this.visible = true;
		this.showing = true;
		this.playShowTransition();
		this.addTouchListener(this);
		this.createBackground();
		this.initContent();
	}

	protected void createBackground() {
		if (this.background == null) {
			this.background = new SpriteWidget("main/img/black_bg");
			this.background.setSize(this.context.getWidth(), this.context.getHeight());
			this.background.setAlpha(0.0f);
			this.background.setAltRegion(true);
			// Index 0 keeps the background behind the children that initContent adds afterwards.
			this.addChildAt(this.background, 0);
			this.background.addAction(Actions.alphaTo(0.3f, this.getBgAlpha()));
		}
	}

	protected void onAnimationEnd() {
	}

	protected void removeBackground() {
		if (this.background != null) {
			this.background.addAction(Actions.alphaTo(0.2f, 0.0f));
			this.background.addAction(Actions.removeAfter(0.2f));
			// The reference is dropped at once, so a later show() builds a fresh background while
			// this one is still fading out.
			this.background = null;
		}
	}

	private void clearTouchRecursive(final UiActor actor) {
		for (final UiActor child : actor.children) {
			if (child.action != null) {
				child.setActionEnabled(false);
			}
			this.clearTouchRecursive(child);
		}
	}

	public void hide() {
		if (!this.showing) {
			return;
		}
		this.showing = false;
		this.playHideTransition();
		this.setActionEnabled(false);
		// Disabling handles on the dialog and every descendant stops anything from responding to
		// touches during the fade-out.
		this.clearTouchRecursive(this);
		this.removeBackground();
		if (this.hideListeners != null) {
			for (final HideListener listener : this.hideListeners) {
				listener.onHide(this);
			}
		}
		// Runs right after the listeners, before the 0.2 s hide animation has finished.
		this.onHideComplete();
	}

	protected void onHideComplete() {
	}

	@Override
	public void onDisposed() {
		super.onDisposed();
		// background is non-null only while the dialog is shown, because hide() drops the
		// reference.
		if (this.background != null) {
			this.background.dispose();
			this.background = null;
		}
	}

	/**
	 * These listeners are called from hide().
	 */
	public void addHideListener(final HideListener listener) {
		if (this.hideListeners == null) {
			// The array keeps insertion order, and a listener added twice is notified twice.
			this.hideListeners = new Array<HideListener>(true, 4, HideListener.class);
		}
		this.hideListeners.add(listener);
	}

	@Override
	public boolean hitTest(float x, float y) {
		// Because every point hits and every touch down is accepted, the dialog takes touches
		// anywhere, even outside its visible bounds.
		return true;
	}

	@Override
	public boolean onTouchDown(TouchPointer action) {
		return true;
	}

	@Override
	public void onEnter(TouchPointer action) {

	}

	@Override
	public void onCancel(TouchPointer action) {

	}

	@Override
	public void onTouchUp(TouchPointer action) {

	}

	public interface HideListener {
		void onHide(AnimatedDialog dialog);
	}
}
