/*
 * Owns one actor's anchor layouts and reruns them all on demand. addEntries builds layouts against
 * a parent, and runAll lays each one out after syncing its source bounds to that parent. pause and
 * resume gate runAll through the shared running flag, and release detaches every layout and drops
 * the owner.
 */
package com.ui;

public class RelationRunner {
	private AnchorLayout[] entries;
	private UiActor owner;
	private boolean running;

	public RelationRunner(UiActor owner) {
		this.owner = owner;
	}

	/**
	 * Appends to any existing layouts. For example, with 3 existing layouts and 2 sets, the new
	 * layouts land at indices 3 and 4.
	 */
	public void addEntries (UiActor parent, RelationSet[] sets) {
		int start = 0;
		if (entries == null) {
			entries = new AnchorLayout[sets.length];
		} else {
			start = entries.length;
			AnchorLayout[] temp = new AnchorLayout[entries.length + sets.length];
			for (int i = 0; i < entries.length; i++)
				temp[i] = entries[i];

			entries = temp;
		}

		for (int i = 0; i < sets.length; i++) {
			RelationSet set = sets[i];
			entries[start + i] = new AnchorLayout(owner, parent, set);
		}
	}

	public void runAll () {
		if (entries == null) {
			return;
		}
		// The running flag blocks re-entry from layouts that fire events. Because pause sets it,
		// runAll does nothing until resume.
		if (!running) {
			running = true;
			for (int i = 0; i < entries.length; i++) {
				AnchorLayout tween = entries[i];
				// A layout that is already laying out is skipped rather than entered twice.
				if (!tween.layingOut) {
					tween.layingOut = true;
					// Source bounds are refreshed first so that layout sees the parent's current
					// bounds.
					tween.sourceBounds.setFrom(tween.parent);
					tween.layout();
					tween.layingOut = false;
				}
			}
			running = false;
		}
	}

	public void release () {
		if (entries != null) {
			for (AnchorLayout entry : entries) {
				entry.detach();
			}
			entries = null;
		}
		// After release, a later addEntries would build layouts with a null owner.
		owner = null;
	}

	/**
	 * The argument is ignored, so any event reruns every layout.
	 */
	public void onEvent (UiActor menu) {
		runAll();
	}

	public void pause () {
		running = true;
	}

	/**
	 * Both bounds are resynced to the parent, so the next run starts from the current state.
	 */
	public void resume () {
		running = false;
		if (entries != null) {
			for (AnchorLayout entry : entries) {
				entry.startBounds.setFrom(entry.parent);
				entry.sourceBounds.setFrom(entry.parent);
			}
		}
	}
}
