/*
 * Builds one ConstraintState per ChildEntry for a material actor and listens to the parent's
 * animation items and disposal. When an item changes, each view whose sourceIndex matches is
 * applied to the material at the new target index. handleEntry applies every view to a layout.
 */
package com.ui;

class ViewBuilder implements ComponentBuilder.ItemChangeListener, UiActor.DisposeListener {
	ConstraintState[] views;
	private UiActor source;
	private UiActor target;

	ViewBuilder (ChildEntry[] models, UiActor material, UiActor parent) {
		views = new ConstraintState[models.length];
		for (int i = 0; i < models.length; i++) {
			views[i] = createView(models[i], material);
		}
		parent.animation.addItemListener(this);
		parent.addDisposeListener(this);
		source = parent;
		target = material;
	}

	static ConstraintState createView(ChildEntry cm, UiActor material) {
		ConstraintState view;
		// Animation and any other unlisted aspect fall back to a plain ConstraintState.
		switch (cm.type) {
			case XY:
				view = new PositionView(cm, material);
				break;
			case Size:
				view = new SizeView(cm, material);
				break;
			case Look:
				view = new StyledRenderer(cm, material);
				break;
			case Display:
				view = new IndexMask(cm, material);
				break;
			case Color:
				view = new ControllerPageSetting(cm, material);
				break;
			case Icon:
				view = new TextTween(cm, material);
				break;
			case Text:
				view = new TextElementView(cm, material);
				break;
			default:
				view = new ConstraintState(cm);
		}
		return view;
	}

	/**
	 * Unregisters both listeners from the parent and drops all references; handleEntry then does
	 * nothing because views is null.
	 */
	void dispose() {
		if (source != null) {
			if (source.animation != null) {
				source.animation.removeItemListener(this);
			}
			source.removeDisposeListener(this);
			source = null;
		}
		target = null;
		views = null;
	}

	void refreshView(int sourceIndex, int targetIndex, boolean ignoreEasing) {
		for (int i = 0; i < views.length; i++) {
			ConstraintState view = views[i];
			// Only views bound to the changed source index react to it.
			if (view.sourceIndex != sourceIndex) {
				continue;
			}
			// The material is the actor that gets changed, and the parent is passed as context.
			view.applyTo(target, source, targetIndex, ignoreEasing);
		}
	}

	@Override
	public void onItemChanged (UiActor parent, String property, int index, String value, int targetIndex, boolean ignoreEasing) {
		refreshView(index, targetIndex, ignoreEasing);
	}

	@Override
	public void onDispose (UiActor parent) {
		// Only the item listener is removed here, because the parent is already disposing. Target
		// and views are kept, so handleEntry still applies them.
		if (source != null) {
			if (source.animation != null) {
				source.animation.removeItemListener(this);
			}
			source = null;
		}
	}

	void handleEntry(AnchorLayout layout) {
		if (views != null) {
			for (int i = 0; i < views.length; i++)
				views[i].apply(layout);
		}
	}
}
