/*
 * Makes a group actor carry sibling actors with it. On first being added it collects siblings
 * whose anchorIndex matches an index taken from the parent's child count. After that it forwards
 * visibility changes to them and moves them by the group's displacement from its loaded position.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;

public class AnchorGroup extends UiActor{

	/**
	 * 加载时group的坐标
	 */
	private float lastX;

	/**
	 * 加载时group的坐标
	 */
	private float lastY;

	private int groupIndex = -1;
	Array<GroupMember> members= null;
	@Override
	void load(ComponentData data) {
		super.load(data);
		lastX = data.positionX;
		lastY = data.positionY;
		if (data.displayObject != null) {
			GroupRecord gd = (GroupRecord) data.displayObject;
		}
	}

	@Override
	protected void onAdded() {
		if (groupIndex == -1) {
			members = new Array<>(GroupMember.class);
			// groupIndex is taken as the last slot in the parent's children and stays set, so
			// later additions keep the first member list.
			groupIndex = parent.children.size - 1;
			for (int i = 0; i < parent.children.size; i++) {
				UiActor child = parent.children.items[i];
				if (groupIndex == child.anchorIndex) {
					GroupMember ge = new GroupMember();
					ge.child = child;
					child.alphaParent = this;
					ge.offsetX = child.getX();
					ge.offsetY = child.getY();
					members.add(ge);
				}
			}
		}
	}

	@Override
	protected void onRemoved() {
		super.onRemoved();
	}

	@Override
	protected void onDisposed() {
		super.onDisposed();
		members = null;
	}

	@Override
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			super.setVisible(visible);
			if (members != null) {
				for (int i = 0; i < members.size; i++) {
					GroupMember ge = members.items[i];
					ge.child.setVisible(visible);
				}
			}
		}
	}

	@Override
	public void notifyPositionChanged() {
		super.notifyPositionChanged();
		if (members != null) {
			for (int i = 0; i < members.size; i++) {
				GroupMember ge = members.items[i];
				// Example: loaded at x 100 and now at 130, a member recorded at 20 moves to 50.
				float cdx = getX() - lastX;
				float cdy = getY() - lastY;
				ge.child.setPosition(ge.offsetX + cdx, ge.offsetY + cdy);
			}
		}
	}

	static class GroupMember {
		float offsetX;
		UiActor child;
		float offsetY;
	}

}
