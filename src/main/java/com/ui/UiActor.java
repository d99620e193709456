/*
 * Node of a UI scene tree. Each actor holds a Transform2D, a color and alpha, an ordered list of
 * children and optional listeners, and it can register with the shared UiScreen context's updater,
 * input handler and two DirtyNode registries. Setters change the transform and bump changeCount.
 * updateDrawState then walks visible actors top-down to refresh world matrices, combined alpha and
 * packed color, and it resorts children by zIndex. draw renders onDraw and then the visible
 * children, going through a stencil pass when a visible mask actor is set. dispose tears a subtree
 * down depth-first: it runs listeners and hooks, unlinks from the context and detaches from the
 * parent.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import unnamed.Action;
import unnamed.GlobalManagers;

public class UiActor {
	/**
	 * Ascending zIndex. Children are drawn in array order, so a higher zIndex is drawn on top.
	 */
	protected static final Comparator<UiActor> zIndexComparator = (a, b) -> a.zIndex - b.zIndex;

	/**
	 * findActor reads this map one level per name, and dispose sets it to null. No method of this
	 * class adds entries, so addChild and addNamedChild leave it unchanged.
	 */
	public com.badlogic.gdx.utils.ObjectMap<String, UiActor> namedChildren;
	/**
	 * load sets styleName from packageId and name from ownerName. toString shows name when it is
	 * set.
	 */
	protected String name, styleName;
	/**
	 * Set from xml.zOrder in load. Sorting and drawing use zIndex, not this field.
	 */
	protected int anchorIndex;

	/** The parent actor, or null if not in a group. */
	public UiActor parent;

	/** If not null, the combined alpha is taken from this actor instead of the parent. */
	UiActor alphaParent;

	private Array<SizeListener> sizeListeners;
	private Array<PositionListener> positionListeners;
	private Array<DisposeListener> disposeListeners;

	/**
	 * Height cap read by setSize and setHeight and written by setMaxSize.
	 */
	float maxHeight;

	/** Optional clipping mask actor. When set and visible, the other children are drawn through a stencil of the mask's shape. */
	protected UiActor maskActor;

	/**
	 * Width cap read by setSize and setWidth and written by setMaxSize.
	 */
	float maxWidth;

	// Node queued in the context's languageSignal registry
	private DirtyNode layoutNode;

	/** Actions held by the context's updater for this actor; null if none. */
	public com.badlogic.gdx.utils.Array<Action> eventTargets = null;

	/** Touch input state for this actor. Null if no touch events registered. */
	protected TouchPointer action = null;

	/** Intrusive linked list node for this actor. Null if not in a registry list. */
	protected DirtyNode updateNode = null;

	/**
	 * Passing the class makes items a real UiActor[]. The direct items access in the loops
	 * depends on this.
	 */
	protected Array<UiActor> children = new Array<UiActor>(true, 0, UiActor.class);

	/** Transform of this actor: position, size, scale, rotation and world matrix. */
	public Transform2D transform = new Transform2D();

	/**
	 * Optional animation builder, created by loadAnimation(PackageItem).
	 */
	public ComponentBuilder animation = null;

	/**
	 * Own opacity, kept in 0..1 by setAlpha.
	 */
	protected float alpha = 1;
	/**
	 * Equals alpha times the alpha source's combinedAlpha, recomputed in updateDrawState. A child
	 * reads its parent's value, which is why updateDrawState updates the parent before recursing.
	 */
	protected float combinedAlpha = 1;
	public boolean visible = true;

	/**
	 * Raised by setColor and setAlpha, and cleared again by markValidated at the end of this
	 * actor's step in updateDrawState. It forces packedColor to be repacked.
	 */
	protected boolean dirty = true;
	/**
	 * Starts true so that the first updateDrawState sorts the children.
	 */
	protected boolean zOrderDirty = true;
	protected boolean disposed = false;
	/**
	 * color is 0xRRGGBB with no alpha byte and defaults to white. markValidated copies
	 * transform.version into validatedVersion.
	 */
	protected int color = 0xFFFFFF, validatedVersion = 0;
	/**
	 * Sort key among siblings. Because the default is 0, addChild can skip marking a resort for
	 * most actors.
	 */
	protected int zIndex = 0;
	/**
	 * load stores the unclamped size here, before setMaxSize limits the stored transform size.
	 */
	public float preferredWidth = 0, preferredHeight = 0;
	// opaque white
	protected int packedColor = -1;
	/**
	 * When set, drawMasked shows the children outside the mask shape instead of inside it.
	 */
	protected boolean invertMask = false;
	/**
	 * setDebug passes this flag down the tree, and load sets it from xml.grayed.
	 */
	protected boolean debug = false;

	/**
	 * The screen context this actor belongs to. Cleared when the actor is disposed.
	 *
	 * @see UiScreen
	 */
	public UiScreen context = UiScreen.instance;

	/**
	 * Appends the actor at the end, so it draws after its existing siblings until a zIndex sort
	 * reorders them. An actor that already has a parent makes this throw, and nothing is changed.
	 */
	public UiActor addChild(UiActor actor) {
		if (actor.parent != null) {
			throw new FuiException("add child failed: parent not null");
		}
		children.add(actor);
		actor.parent = this;
		// Only a nonzero zIndex forces a resort on the next updateDrawState.
		if (actor.zIndex != 0) {
			zOrderDirty = true;
		}
		actor.onAdded();
		return actor;
	}

	/**
	 * Re-parents this actor under a new parent. If keepPosition is true, converts
	 * local coordinates from old parent space to new parent space before re-parenting.
	 * If keepPosition is false, keeps current local coordinates as-is.
	 */
	public void setParent(UiActor newParent, boolean keepPosition) {
		// Returning early also keeps a same-parent call with keepPosition from moving the actor.
		if (parent == newParent) return;
		if (keepPosition) {
			// Must run before the old parent is detached. It maps this actor's pivot point through
			// the old parent chain into newParent's space. newParent must be non-null here and
			// below.
			setPosition(newParent.localToActorCoordinates(this));
		}
		if (parent != null) {
			parent.removeChild(this);
			parent = null;
		}
		// Counts as a transform change even when no transform field changed, because only the
		// parent differs.
		transform.changeCount++;
		// The new parent is always resorted, and input ordering is refreshed when this actor has
		// touch state.
		newParent.zOrderDirty = true;
		// The detach above must come first, because addChild throws while parent is still set.
		newParent.addChild(this);
		if (action != null) {
			context.inputHandler.dirty = true;
		}
	}

	/**
	 * Creates an actor from the resources by package name and appends it. Unlike addChild, it
	 * neither checks the new actor's parent nor raises zOrderDirty, so a nonzero zIndex on the
	 * created actor waits for some other change to trigger a sort.
	 */
	public UiActor addNamedChild(String pkgName) {
		UiActor a = context.resources.createObject(pkgName);
		children.add(a);
		a.parent = this;
		a.onAdded();
		return a;
	}

	public UiActor addChildAt(UiActor actor, int index) {
		if (actor.parent != null) {
			throw new FuiException("add child failed: parent not null");
		}
		// Array.insert allows index from 0 to size; index == size appends.
		children.insert(index, actor);
		if (actor.zIndex != 0) {
			zOrderDirty = true;
		}
		actor.parent = this;
		actor.onAdded();
		return actor;
	}

	public void removeFromParent() {
		// Does nothing for a root. Unlike setParent, this leaves changeCount untouched, but
		// removeChild resets parentVersion.
		if (parent != null) parent.removeChild(this);
	}

	/** @return May be null if the actor was not a child. */
	protected UiActor removeChild(UiActor actor) {
		if (children.size == 0) return null;
		// false makes indexOf compare by identity (==), not equals.
		int actorIndex = children.indexOf(actor, false);
		if (actorIndex == -1) return null;
		// onRemoved runs while the actor still has this parent and is still in the children list.
		actor.onRemoved();
		actor.parent = null;
		// Reset parent version tracking so the world transform is recomputed
		// when the actor is added to a parent again
		if (actor.transform != null) actor.transform.parentVersion = -1;
		children.removeIndex(actorIndex);
		return actor;
	}

	/** Disposes all direct children (recursively), then clears the children list. */
	public void disposeChildren() {
		if (children.size > 0) {
			// The list is copied and cleared before any child is disposed. Each child's dispose
			// then calls removeChild on an empty list and returns at once, so this array is not
			// changed mid-loop. Children removed this way do not get onRemoved.
			UiActor[] cArr = children.toArray();
			children.clear();
			for (int i = 0; i < cArr.length; i++) {
				cArr[i].dispose();
			}
		}
	}

	/**
	 * Recursively disposes all descendants, triggers onDisposed() on each,
	 * removes from parent, and clears children list.
	 */
	public void dispose() {
		// The flag is set before any callback runs, so a listener or child that disposes this
		// actor again returns at once.
		if (disposed) return;
		disposed = true;
		if (animation != null) {
			// The animation builder is released before any dispose listener sees the actor.
			animation.dispose();
			animation = null;
		}
		if (disposeListeners != null) {
			// The listener list is detached before it is called. removeDisposeListener from inside
			// a callback then sees null and does nothing.
			Array<DisposeListener> copy = disposeListeners;
			disposeListeners = null;
			for (int i = 0; i < copy.size; i++) {
				copy.items[i].onDispose(this);
				// Each slot is cleared after its listener runs, so the detached array keeps no
				// references afterwards.
				copy.items[i] = null;
			}
		}
		// Size and position listeners are dropped without being notified.
		sizeListeners = null;
		positionListeners = null;
		if (children.size > 0) {
			// The same copy-then-clear as in disposeChildren. Each child's own removeChild call
			// finds an empty list, so the children get no onRemoved, and all of them are disposed
			// before this actor's onDisposed.
			UiActor[] cArr = children.toArray();
			children.clear();
			for (int i = 0; i < cArr.length; i++) {
				cArr[i].dispose();
			}
		}
		namedChildren = null;
		// When this hook runs, every child is already disposed and the listener lists are gone.
		onDisposed();
		// Unlink from the context's registries
		if (context != null) {
			// The updater is told only when eventTargets is set, and the input handler only when
			// touch state exists.
			if (eventTargets != null) context.updater.removeActor(this);
			if (action != null) context.inputHandler.removeHandle(this);
			if (updateNode != null) {
				context.effects.remove(updateNode);
				updateNode = null;
			}
			if (layoutNode != null) {
				context.languageSignal.remove(layoutNode);
				layoutNode = null;
			}
		}
		// Detaching from the parent comes after onDisposed, so a subclass still sees its parent
		// there. context is cleared last because the registry unlinking above needs it. Methods
		// that use context cannot be called after dispose.
		if (parent != null) {
			parent.removeChild(this);
			parent = null;
		}
		context = null;
	}

	/**
	 * When packing, only the low 24 bits are used; the alpha byte always comes from combinedAlpha.
	 */
	public void setColor(int c) {
		if (color != c) {
			color = c;
			dirty = true;
		}
	}

	public int getColor() {
		return color;
	}

	public void setAlpha(float a) {
		// Clamping happens before the compare, so setAlpha(1.5) after setAlpha(1) stores 1 and
		// does nothing more.
		if (a < 0) a = 0;
		if (a > 1) a = 1;
		if (alpha != a) {
			alpha = a;
			dirty = true;
		}
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Walks up the parent chain to root, then updates world transforms top-down.
	 */
	public void validateParents() {
		// Ancestors are updated root first, so each parent's world transform is current before the
		// child uses it. The root's own world transform is not refreshed here.
		if (parent != null) {
			parent.validateParents();
			transform.updateWorld(parent.transform);
		}
	}

	/**
	 * Propagates world matrix, effective alpha and packed color down the hierarchy,
	 * re-sorting children by zIndex when needed. Only visible children are traversed.
	 */
	public void updateDrawState() {
		// --- Pre-state ---
		int oldPackAlpha = (int) (combinedAlpha * 255f);

		if (parent != null) {
			// alphaParent only changes the alpha source; the world transform always comes from the
			// real parent.
			if (alphaParent != null) {
				transform.updateWorld(parent.transform);
				combinedAlpha = alpha * alphaParent.combinedAlpha;
			} else {
				transform.updateWorld(parent.transform);
				combinedAlpha = alpha * parent.combinedAlpha;
			}
		} else {
			// A root is placed against the identity transform, so its world matrix comes from its
			// local transform only.
			transform.updateWorld(Transform2D.IDENTITY);
			combinedAlpha = alpha;
		}

		int newPackAlpha = (int) (combinedAlpha * 255f);
		// Repacks only when the truncated alpha byte changes or the color was changed. An alpha
		// change too small to move the byte leaves packedColor as it was.
		if (oldPackAlpha != newPackAlpha || dirty) {
			// This flag is cleared again by markValidated below, so packedColor is the only
			// lasting result.
			dirty = true;
			// Packs into ABGR order: alpha in the top byte, then the blue, green and red bytes of
			// the 0xRRGGBB color. Example: color 0xFF8000 with combinedAlpha 0.5 gives alpha (int)
			// 127.5 = 0x7F, so packedColor = 0x7F0080FF. Full alpha sets the sign bit, so opaque
			// values are negative ints, as with the default -1.
			packedColor = newPackAlpha << 24 | ((color & 0xFF) << 16) | (color & 0xFF00) | ((color & 0xFF0000) >> 16);
		}

		// This actor is validated before its children, so a child reading its parent's state sees
		// finished values.
		markValidated();

		// --- Recurse ---
		if (zOrderDirty) {
			zOrderDirty = false;
			// Sorting runs after this actor's own state is updated and before any child is
			// visited. Children are therefore updated, and later drawn, in zIndex order.
			children.sort(zIndexComparator);
		}

		// Direct array access for hot loop — resize is safe (old array lives until
		// we finish iterating), but add/remove must not be called during this loop.
		UiActor[] childArr = children.items;
		int childCount = children.size;
		for (int i = 0; i < childCount; i++) {
			UiActor child = childArr[i];
			// Hidden subtrees are skipped, so their world transform and combinedAlpha stay stale
			// until they are shown and traversed again.
			if (child.visible) {
				child.updateDrawState();
			}
		}
	}

	/**
	 * Clears the dirty flag and records the current transform version.
	 */
	protected void markValidated() {
		dirty = false;
		validatedVersion = transform.version;
	}

	/**
	 * Draws the maskActor's shape into the stencil buffer, then draws the other
	 * visible children only where the stencil matches. Extend for custom mask rendering.
	 */
	protected void drawMasked(ShaderManager grc) {
		grc.unbind();
		GlobalManagers.uiManager.glEnable(2960); // GL_STENCIL_TEST
		// Color writes are off, so the mask shape changes only the stencil and is never visible.
		GlobalManagers.uiManager.glColorMask(false, false, false, false);
		// Writes are switched back on before the clear, because glClear of the stencil buffer
		// follows the stencil write mask and the previous masked draw left it at 0x00.
		GlobalManagers.uiManager.glStencilMask(0xFF);
		// Clear value must be set before the clear; inverted masks start at 1
		GlobalManagers.uiManager.glClearStencil(invertMask ? 1 : 0);
		GlobalManagers.uiManager.glClear(1024); // GL_STENCIL_BUFFER_BIT

		// Stencil the clip shape
		if (invertMask) {
			// invert mask: stencil is cleared to 1 and the mask writes 0
			GlobalManagers.uiManager.glStencilFunc(519, 0, 0xFF); // GL_ALWAYS
			GlobalManagers.uiManager.glStencilOp(7680, 7680, 7681); // GL_KEEP, GL_KEEP, GL_REPLACE
		} else {
			// Normal case: the stencil is cleared to 0 and the mask shape writes 1, so the stencil
			// is 1 only inside the mask.
			GlobalManagers.uiManager.glStencilFunc(519, 1, 0xFF); // GL_ALWAYS
			GlobalManagers.uiManager.glStencilOp(7680, 7680, 7681); // GL_KEEP, GL_KEEP, GL_REPLACE
		}
		// The mask is drawn through its own draw, so its visible children also write into the
		// stencil.
		maskActor.draw(grc);
		grc.unbind();

		// Stencil writes are off, so drawing the children cannot change the clip.
		GlobalManagers.uiManager.glStencilMask(0x00);
		// Passes only where the stencil is 1, which is inside the mask normally and outside it
		// when inverted.
		GlobalManagers.uiManager.glStencilFunc(514, 1, 0xFF); // GL_EQUAL
		GlobalManagers.uiManager.glStencilOp(7680, 7680, 7680); // GL_KEEP
		GlobalManagers.uiManager.glColorMask(true, true, true, true);

		// Draw children
		UiActor[] childArr = children.items;
		// This actor's onDraw is not called on the masked path. The mask actor itself is skipped
		// because it was already drawn into the stencil.
		for (int i = 0; i < children.size; i++) {
			UiActor child = childArr[i];
			if (!child.visible) continue;
			if (child == maskActor) continue;
			child.draw(grc);
		}
		grc.unbind();
		// Only the test is turned off here. The stencil mask stays at 0x00 and the func and op
		// stay set, and the next masked draw resets them.
		GlobalManagers.uiManager.glDisable(2960); // GL_STENCIL_TEST
	}

	public void draw(ShaderManager grc) {
		// A mask that is hidden turns masking off entirely. draw does not check this actor's own
		// visible flag; callers skip hidden actors.
		if (maskActor == null || !maskActor.visible) {
			// The actor's own content is drawn first, so its children appear over it.
			onDraw(grc);
			// The children are drawn in array order, which is the zIndex order from the last sort
			// in updateDrawState.
			UiActor[] childArr = children.items;
			for (int i = 0; i < children.size; i++) {
				UiActor child = childArr[i];
				if (!child.visible) continue;
				child.draw(grc);
			}
		} else {
			drawMasked(grc);
		}
	}

	public void setSize(float width, float height) {
		Transform2D at = transform;
		// A max of 0 or below means no cap. Clamping happens before the equality check. Example:
		// maxWidth 100 and setSize(150, 40) stores width 100; a second call with the same values
		// does nothing.
		if (maxWidth > 0 && width > maxWidth) width = maxWidth;
		if (maxHeight > 0 && height > maxHeight) height = maxHeight;
		if (at.width == width && at.height == height) return;
		at.width = width;
		at.height = height;
		transform.changeCount++;
		// Listeners run after the new size is stored, so getWidth and getHeight inside them return
		// the new values.
		notifySizeChanged();
	}

	protected void notifySizeChanged() {
		// Animation relations are told before the size listeners. The listeners then run in the
		// order they were added.
		if (animation != null && animation.relations != null) animation.relations.onEvent(this);
		if (sizeListeners != null) for (SizeListener listener : sizeListeners)
			listener.onSizeChanged(this);
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	/**
	 * Scale changes notify neither size nor position listeners.
	 */
	public void setScale(float scaleX, float scaleY) {
		Transform2D tr = transform;
		if (tr.scaleX == scaleX && tr.scaleY == scaleY) return;
		tr.scaleX = scaleX;
		tr.scaleY = scaleY;
		transform.changeCount++;
	}

	public float getScaleX() {
		return transform.scaleX;
	}

	public float getScaleY() {
		return transform.scaleY;
	}

	public void setOrigin(float x, float y) {
		Transform2D tr = transform;
		// x is stored in skewY and y in skewX. trigDirty is raised as in setRotation.
		if (tr.skewY == x && tr.skewX == y) return;
		tr.skewY = x;
		tr.skewX = y;
		transform.trigDirty = true;
		transform.changeCount++;
	}

	public void setPosition(float x, float y) {
		Transform2D tr = transform;
		if (tr.x == x && tr.y == y) return;
		// Both coordinates are written before notifying, so listeners see the full new position in
		// a single call.
		tr.x = x;
		tr.y = y;
		transform.changeCount++;
		notifyPositionChanged();
	}

	public void setPosition(Vector2 pos) {
		setPosition(pos.x, pos.y);
	}

	public void notifyPositionChanged() {
		if (positionListeners != null) for (PositionListener listener : positionListeners)
			listener.onPositionChanged(this);
	}

	public float getX() {
		return transform.x;
	}

	public float getY() {
		return transform.y;
	}

	/**
	 * Moving both axes with setX and then setY notifies position listeners twice, whereas
	 * setPosition notifies once.
	 */
	public void setX(float x) {
		Transform2D tr = transform;
		if (tr.x == x) return;
		tr.x = x;
		transform.changeCount++;
		notifyPositionChanged();
	}

	public void setY(float y) {
		Transform2D tr = transform;
		if (tr.y == y) return;
		tr.y = y;
		transform.changeCount++;
		notifyPositionChanged();
	}

	public void translate(float x, float y) {
		// A zero move leaves changeCount alone and notifies no listener.
		if (x != 0 || y != 0) {
			transform.x += x;
			transform.y += y;
			transform.changeCount++;
			notifyPositionChanged();
		}
	}

	public void setWidth(float w) {
		// Same cap as setSize, for width only: the height is untouched and listeners are notified
		// once.
		if (maxWidth > 0 && w > maxWidth) w = maxWidth;
		if (transform.width == w) return;
		transform.width = w;
		transform.changeCount++;
		notifySizeChanged();
	}

	public void setHeight(float h) {
		if (maxHeight > 0 && h > maxHeight) h = maxHeight;
		if (transform.height == h) return;
		transform.height = h;
		transform.changeCount++;
		notifySizeChanged();
	}

	public float getWidth() {
		return transform.width;
	}

	public float getHeight() {
		return transform.height;
	}

	/**
	 * While pivotFree is false, getPivotX and getPivotY return 0, so the origin is local (0, 0).
	 */
	public void setPaddingEnabled(boolean enabled) {
		Transform2D tr = transform;
		if (tr.pivotFree == enabled) return;
		tr.pivotFree = enabled;
		transform.changeCount++;
	}

	public void setPadding(float x, float y) {
		// No equality check: every call bumps changeCount. The values only take effect while
		// pivotFree is set.
		transform.pivotX = x;
		transform.pivotY = y;
		transform.changeCount++;
	}

	public void setPadding(float x, float y, boolean withMaxSize) {
		// The pivot is stored first and then switched on or off. load passes xml.hasMaxSize as the
		// flag.
		setPadding(x, y);
		setPaddingEnabled(withMaxSize);
	}

	public Action addAction(Action action) {
		// Returns whatever the updater returns. runAction makes the same call and drops the
		// result.
		return context.updater.addAction(action, this);
	}


	/**
	 * Passes the action to the context's updater for this actor.
	 * @see #addAction(Action)
	 */
	public void runAction(Action action) {
		context.updater.addAction(action, this);
	}

	public void removeAction(Action action) {
		context.updater.remove(action);
	}

	public void addEffect(unnamed.EffectInstance effect) {
		// The effect is started against this actor, and the actor keeps no reference to it.
		effect.start(this);
	}

	public void removeEffect(unnamed.EffectInstance effect) {
		effect.stop(this);
	}

	public boolean hitTest(float screenX, float screenY) {
		// Maps the screen point into local space, then checks the box 0..width by 0..height.
		// Example with width 100 and height 50: local (100, 50) fails on x, and (99.9, 50) passes.
		Vector2 point = transform.worldMatrix.inverseTransformTmp(screenX, screenY);
		float localX = point.x;
		float localY = point.y;
		// The x range excludes the right edge, but the y range includes the bottom edge. Uses
		// worldMatrix as last computed, with no validateParents.
		return localX >= 0 && localX < transform.width && localY >= 0 && localY <= transform.height;
	}

	/**
	 * Registers a touch listener for this actor with capture disabled.
	 */
	public TouchPointer addTouchListener(TouchListener listener) {
		return context.inputHandler.createHandle(this, listener, false);
	}

	/**
	 * Registers a touch listener for this actor.
	 */
	public TouchPointer addTouchListener(TouchListener listener, boolean capture) {
		return context.inputHandler.createHandle(this, listener, capture);
	}

	/**
	 * Registers a capturing touch listener and marks the returned pointer as focused and not visible.
	 */
	public TouchPointer addFocusTouchListener(TouchListener listener) {
		// This local variable hides the action field, and the field is not assigned here.
		TouchPointer action = context.inputHandler.createHandle(this, listener, true);
		action.focused = true;
		action.visible = false;
		return action;
	}

	public void setRotation(float degrees) {
		if (transform.rotation == degrees) return;
		// Like setOrigin, this raises trigDirty and notifies no listener.
		transform.rotation = degrees;
		transform.trigDirty = true;
		transform.changeCount++;
	}

	public float getRotation() {
		return transform.rotation;
	}

	public void clearActions() {
		context.updater.removeActions(this, -1);
	}

	public float getPivotX() {
		// A fraction of the size. Example: width 200 and pivotX 0.5 place the origin at x 100 in
		// getOriginInParent.
		return transform.pivotFree ? transform.pivotX : 0;
	}

	public float getPivotY() {
		return transform.pivotFree ? transform.pivotY : 0;
	}

	public void setVisible(boolean visible) {
		// Only the flag is stored, with no dirty marking. A hidden actor is skipped by its
		// parent's updateDrawState and draw loops, and isVisibleInHierarchy also checks ancestors.
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setZIndex(int zIndex) {
		if (this.zIndex == zIndex) return;
		this.zIndex = zIndex;
		// The parent resorts on its next updateDrawState, and input hit order is refreshed.
		if (parent != null) parent.zOrderDirty = true;
		if (action != null) context.inputHandler.dirty = true;
	}

	public void setActionEnabled(boolean z) {
		// Does nothing when the actor has no touch state.
		if (action != null) action.setActive(z);
	}

	public boolean isActionActive() {
		return action != null ? action.active : false;
	}

	// ── Dirty Marker API ─────────────────────────────────────────────

	/**
	 * Adds this actor's DirtyNode to the effects registry, creating it if needed
	 * or re-adding it if it was released.
	 */
	public void markDirty() {
		// A null node is created and added. A node with queued set has its links cleared and is
		// added again. Otherwise the node is left alone, so repeated calls never add it twice.
		if (updateNode == null) {
			updateNode = new DirtyNode();
			updateNode.owner = this;
			context.effects.add(updateNode);
		} else if (updateNode.queued) {
			updateNode.owner = this;
			updateNode.queued = false;
			updateNode.next = null;
			updateNode.prev = null;
			context.effects.add(updateNode);
		}
	}

	/** Removes this actor's dirty marker from the effects registry. */
	public void clearDirty() {
		if (updateNode != null) {
			context.effects.remove(updateNode);
			// Dropping the node means the next markDirty creates a fresh one.
			updateNode = null;
		}
	}

	// ── End Dirty Marker API ─────────────────────────────────────────

	void load(ComponentData xml) {
		// Each data field goes through a normal setter, so changeCount and listeners fire as in
		// normal use. margin's left and bottom become the size caps, pivot the size, size the
		// scale, minSize the origin and maxSize the padding.
		styleName = xml.packageId;
		name = xml.ownerName;
		anchorIndex = xml.zOrder;

		// setMaxSize must run before setSize so the loaded size is clamped. preferredWidth and
		// preferredHeight keep the unclamped values.
		setPosition(xml.positionX, xml.positionY);
		if (xml.margin != null) setMaxSize(xml.margin.left, xml.margin.bottom);
		if (xml.pivot != null) {
			preferredWidth = xml.pivot.x;
			preferredHeight = xml.pivot.y;
			setSize(xml.pivot.x, xml.pivot.y);
		}
		if (xml.size != null) setScale(xml.size.x, xml.size.y);
		if (xml.minSize != null) setOrigin(xml.minSize.x, xml.minSize.y);
		if (xml.maxSize != null) setPadding(xml.maxSize.x, xml.maxSize.y, xml.hasMaxSize);

		// rotation, alpha, visible and grayed are always applied, unlike the optional blocks
		// above.
		setRotation(xml.rotation);
		setAlpha(xml.alpha);
		setVisible(xml.visible);
		setDebug(xml.grayed);
		// The style hook runs last, after every transform field has been set.
		onStyle(xml.overflow);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void loadStyle(String iconPath) {
		// If the lookup returns null, loadAnimation throws NullPointerException when it reads
		// item.meta.
		PackageItem item = context.resources.getItemByPath(iconPath);
		loadAnimation(item);
	}

	void loadAnimation(PackageItem item) {
		// With no meta, the animation field is left as it was and onPrepare is not called.
		// Otherwise a new builder replaces the field, and onPrepare then receives the meta's
		// atlas.
		SkinParser skinParser = item.meta;
		if (skinParser != null) {
			animation = new ComponentBuilder(this);
			animation.itemName = item.iconPath;
			animation.buildFromData(skinParser, item);
		}
		if (item.meta != null) onPrepare(item.meta.atlas);
	}

	public void addPositionListener(PositionListener listener) {
		// Lists are created on first use. Adding the same listener twice notifies it twice, and
		// each remove takes out one entry.
		if (positionListeners == null) positionListeners = new Array<PositionListener>(true, 4, PositionListener.class);
		positionListeners.add(listener);
	}

	public void removePositionListener(PositionListener listener) {
		// true removes the first entry that matches by identity.
		if (positionListeners != null) positionListeners.removeValue(listener, true);
	}

	public SizeListener addSizeListener(SizeListener listener) {
		if (sizeListeners == null) sizeListeners = new Array<SizeListener>(true, 4, SizeListener.class);
		// The listener is returned so the caller can keep it for a later removeSizeListener.
		sizeListeners.add(listener);
		return listener;
	}

	public void removeSizeListener(SizeListener listener) {
		if (sizeListeners != null) sizeListeners.removeValue(listener, true);
	}

	public DisposeListener addDisposeListener(DisposeListener listener) {
		if (disposeListeners == null)
			disposeListeners = new Array<DisposeListener>(true, 4, DisposeListener.class);
		disposeListeners.add(listener);
		return listener;
	}

	public void removeDisposeListener(DisposeListener listener) {
		if (disposeListeners != null) disposeListeners.removeValue(listener, true);
	}

	public String getName() {
		return name;
	}

	// --- Coordinate conversion methods ---

	/**
	 * Converts world coordinates to this actor's local coordinate system
	 * using the inverse of its world matrix.
	 */
	public Vector2 parentToLocalCoordinates(float x, float y) {
		// validateParents first refreshes the ancestors and this actor, so the result is current
		// even if updateDrawState has not run. A new Vector2 is allocated on each call.
		validateParents();
		Vector2 out = new Vector2();
		transform.worldMatrix.inverseTransform(x, y, out);
		return out;
	}

	/**
	 * Returns the pivot point of the given actor, converted to this actor's
	 * local coordinate system.
	 */
	public Vector2 localToActorCoordinates(UiActor actor) {
		validateParents();
		// getOriginInParent validates the other actor's chain and gives its origin in world space,
		// and that vector is then reused for the result. setParent uses this to express an actor's
		// origin in the new parent's space.
		Vector2 localPos = actor.getOriginInParent();
		transform.worldMatrix.inverseTransform(localPos.x, localPos.y, localPos);
		return localPos;
	}

	/**
	 * Converts a point given relative to the size of the given actor to this actor's
	 * local coordinate system.
	 */
	public Vector2 actorToLocalCoordinates(UiActor actor, float x, float y) {
		validateParents();
		// The point is taken to world space through the other actor and then through this actor's
		// inverse world matrix.
		Vector2 unprojected = actor.toParentCoordinates(x, y);
		transform.worldMatrix.inverseTransform(unprojected.x, unprojected.y, unprojected);
		return unprojected;
	}

	/**
	 * Converts coordinates in this actor's local coordinate system to world coordinates.
	 * This is the full world transform applied to actor coordinates.
	 *
	 * @return the converted coordinates
	 */
	public Vector2 localToParentCoordinates(float x, float y) {
		validateParents();
		Vector2 out = new Vector2();
		transform.worldMatrix.transform(x, y, out);
		return out;
	}

	/**
	 * Returns the pivot point after the world matrix is applied, in world coordinates.
	 */
	public Vector2 getOriginInParent() {
		validateParents();
		Vector2 out = new Vector2();
		// With pivotFree false, the local point is (0, 0), so this returns where the actor's local
		// origin lands.
		transform.worldMatrix.transform(transform.width * getPivotX(), transform.height * getPivotY(), out);
		return out;
	}

	/**
	 * Converts a point given as fractions of this actor's width and height
	 * to world coordinates.
	 *
	 * @return the converted coordinates
	 */
	public Vector2 toParentCoordinates(float x, float y) {
		validateParents();
		Vector2 out = new Vector2();
		// x and y are fractions of the size. Example: (1, 1) maps the corner at (width, height).
		transform.worldMatrix.transform(transform.width * x, transform.height * y, out);
		return out;
	}

	/**
	 * Returns true if this actor and all ancestors have visible == true.
	 */
	public boolean isVisibleInHierarchy() {
		// The loop climbs iteratively to the root, and the root's own flag counts too.
		if (!visible) return false;
		UiActor p = parent;
		while (p != null) {
			if (!p.visible) return false;
			p = p.parent;
		}
		return true;
	}

	public void setDebug(boolean enable) {
		if (debug != enable) {
			debug = enable;
			// The hook runs before the children are changed.
			onDebugChanged();
			if (children.size > 0) {
				// Runs only when the flag changes. A child that already has the value stops the
				// walk, so its descendants are not visited.
				for (int i = 0; i < children.size; i++) {
					children.items[i].setDebug(enable);
				}
			}
		}
	}

	/**
	 * Follows the given names through namedChildren, one level per name.
	 * Returns null if any step is missing.
	 */
	public UiActor findActor(String... names) {
		if (names == null) return null;

		UiActor actor = this;
		// An empty names list returns this actor.
		for (int i = 0; i < names.length; i++) {
			if (actor.namedChildren == null) return null;
			actor = actor.namedChildren.get(names[i]);
			if (actor == null) return null;
		}
		return actor;
	}

	@Override
	public String toString() {
		// Gives the simple class name, followed by the name when it is set, for example "UiActor,
		// name:ok".
		String name = getClass().getSimpleName();
		return this.name != null ? name + ", name:" + this.name : name;
	}

	/**
	 * Only stores the caps; the current size is not shrunk until the next setSize, setWidth or
	 * setHeight.
	 */
	public void setMaxSize(float width, float height) {
		// Example: setMaxSize(100, 0) caps the width at 100 and leaves the height uncapped.
		if (maxWidth != width || maxHeight != height) {
			maxWidth = width;
			maxHeight = height;
		}
	}

	public UiActor getMaskActor() {
		return maskActor;
	}

	/**
	 * Adds this actor's DirtyNode to the languageSignal registry, creating it if needed
	 * or re-adding it if it was released.
	 */
	public void markDebug() {
		// Same three cases as markDirty, for the languageSignal registry.
		if (layoutNode == null) {
			layoutNode = new DirtyNode();
			layoutNode.owner = this;
			context.languageSignal.add(layoutNode);
		} else if (layoutNode.queued) {
			layoutNode.owner = this;
			layoutNode.queued = false;
			layoutNode.next = null;
			layoutNode.prev = null;
			context.languageSignal.add(layoutNode);
		}
	}

	public TouchPointer getAction() {
		return action;
	}

	/**
	 * Called when this actor is removed from its parent.
	 */
	protected void onRemoved() {
	}

	/**
	 * Called by setDebug after the flag changes and before the children are visited.
	 */
	protected void onDebugChanged() {

	}

	/**
	 * Called by loadAnimation with the item meta's atlas.
	 */
	protected void onPrepare(com.badlogic.gdx.utils.JsonValue value) {

	}

	public void onNameChanged(String value) {

	}

	public void onResize(float zoom) {

	}

	public void onUpdate() {

	}

	public void onEvent(com.badlogic.gdx.utils.JsonValue value) {

	}

	/**
	 * Called by draw before the children, and only when no visible mask is set.
	 */
	public void onDraw(ShaderManager grc) {

	}

	/**
	 * Called at the end of load with xml.overflow.
	 */
	public void onStyle(BlendMode value) {

	}

	public void onLoadText(String value) {
	}

	/**
	 * The default handles no input and returns false.
	 */
	public boolean onInput(UiScreen.LanguageEntry key, boolean isDown) {
		return false;
	}

	/**
	 * Called when this actor is added to a new parent. Fires after the add completes,
	 * so the actor's parent is already set when this runs.
	 */
	protected void onAdded() {
	}

	/**
	 * Makes the shader program of the given name the one this actor draws with and returns it, or
	 * null if not applicable. Override in subclasses that draw with a program.
	 */
	public com.badlogic.gdx.graphics.glutils.ShaderProgram setShader(String name) {
		return null;
	}

	/**
	 * Returns the texture name for this actor, or null if not applicable.
	 */
	public String getTextureName() {
		return null;
	}

	/**
	 * Called when this actor is disposed.
	 */
	protected void onDisposed() {
	}

	/**
	 * Called after setPosition, setX, setY or translate actually change the position, but not for
	 * scale, rotation or origin changes.
	 */
	public interface PositionListener {
		public void onPositionChanged(UiActor actor);
	}

	/**
	 * Called after setSize, setWidth or setHeight actually change the size, once animation
	 * relations have been told.
	 */
	public interface SizeListener {
		public void onSizeChanged(UiActor actor);
	}

	/**
	 * Called once at the start of dispose, before the children are disposed.
	 */
	public interface DisposeListener {
		public void onDispose(UiActor actor);
	}
}
