/*
 * Dispatches touch begin, move and end events from a Viewport to TouchPointer handles attached to
 * UiActors, converting screen points to stage coordinates and recording each pointer in a fixed
 * table of 20 slots. Before and after every dispatch, sortHandles walks the actor tree. Handles
 * visited later in the walk are tried first, and the actors below each touched actor form a group,
 * which drives hit blocking and skipping. While a dispatch loop runs, createHandle queues new
 * handles and removeHandle only marks handles as pressed; the flush methods and sortHandles apply
 * these changes after the loop. activeTouchCount and lastUpdateTime track whether any handle is
 * held and when touch activity last happened.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.Comparator;

import unnamed.GlobalManagers;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * 输入事件管理系统
 * 负责管理UI层次结构的触摸事件分发，支持深度排序和多点触控
 * 
 */
public class TouchEventManager {
    /** 深度比较器 - 按button从大到小排序 */
    private static final Comparator<TouchPointer> depthComparator = (obj1, obj2) -> obj2.button - obj1.button;
	/**
	 * Indexed directly by pointerId, so ids must lie in 0..19; width and height are reused to hold
	 * the pointer id and button, and visible marks a pointer that is down.
	 */
	private final com.ui.ScreenPosition[] touchPoints = new com.ui.ScreenPosition[20];
    private final Vector2 tmpVector = new Vector2();
    /**
     * Set whenever handles are added or removed so the next sortHandles rebuilds button,
     * pointerType and tapCount; otherwise sorting is skipped.
     */
    boolean dirty = false;
    /**
     * After sortHandles, ordered by descending button; entries with pressed set are removed
     * handles still waiting to be dropped.
     */
    private final Array<TouchPointer> activeHandles;

    /**
     * Handles created during a dispatch loop join activeHandles only after the loop, so the items
     * array the loop cached is not grown underneath it.
     */
    private final Array<TouchPointer> pendingAdds;
    /**
     * Set by removeHandle outside a dispatch; the next sortHandles sweeps out the pressed handles.
     */
    private boolean hasPendingRemovals;
    /**
     * Set by removeHandle during a dispatch; flushPending then sweeps and adjusts
     * activeTouchCount. Starting as true makes the first flushPending sweep.
     */
    private boolean hasPendingCleanup = true;
    /**
     * While true, createHandle queues and removeHandle only marks, leaving activeHandles
     * unchanged.
     */
    private boolean dispatching = false;
    private int nextIndex;
    /**
     * Highest group number assigned by assignIndices; each touched actor adds one, and
     * orderIndices is sized from it.
     */
    private int maxDepth;
    /**
     * Handles currently over that are not focused; while this is above zero, syncTime keeps
     * lastUpdateTime moving.
     */
    private int activeTouchCount;
    /**
     * Maps a pointerType group to the sorted index of its last member.
     */
    private IntArray orderIndices = new IntArray(60);
    private long lastUpdateTime = 0L;

    TouchEventManager() {
        this.activeHandles = new Array<>(true, 16, TouchPointer.class);
        this.pendingAdds = new Array<>(true, 4, TouchPointer.class);
        this.dirty = false;
        this.maxDepth = 0;
        this.lastUpdateTime = 0L;

        for (int i = 0; i < this.touchPoints.length; i++) {
            this.touchPoints[i] = new ScreenPosition();
        }
    }

    /**
     * 对触摸句柄进行深度排序
     * 根据UI层级结构分配正确的tapCount值
     */
    private void sortHandles(final UiActor target) {
        // 处理待移除的句柄
        if (this.hasPendingRemovals) {
            // Walking backwards keeps removeIndex from shifting entries not yet visited.
            this.hasPendingRemovals = false;
            for (int i = this.activeHandles.size - 1; i >= 0; i--) {
                final TouchPointer handle = this.activeHandles.items[i];
                if (handle.pressed) {
                    this.activeHandles.removeIndex(i);
                }
            }
            this.dirty = true;
        }
        
        // 如果不需要重新排序，直接返回
        if (!this.dirty) return;
        
        this.dirty = false;
        
        // 如果没有活跃句柄，直接返回
        if (this.activeHandles.size == 0) {
            return;
        }

        // 重置根句柄的button
        if (target.action != null) {
            target.action.button = 0;
        }
        
        // 第一遍遍历：分配UI层级索引
        this.nextIndex = 1;
        this.maxDepth = 0;
        // Numbers every reachable, unremoved handle in pre-order from 1; handles whose actors are
        // outside this tree keep their previous values.
        assignIndices(target, 0);

        // 按button排序
        this.activeHandles.sort(depthComparator);
        
        // 建立深度到索引的映射
        this.orderIndices.setSize(this.maxDepth + 1);
        int i = 0;
        while (i < this.orderIndices.size) {
            this.orderIndices.items[i] = 0;
            i++;
        }

        // Example: Root holds touched Panel, which holds P1 and P2, then sibling Btn. The walk
        // gives Root 1, Panel 2, P1 3, P2 4, Btn 5, with groups 0, 0, 1, 1, 0. Sorted, this
        // becomes Btn, P2, P1, Panel, Root at 0..4, and orderIndices ends as [4, 2], since later
        // writes win.
        i = 0;
        while (i < this.activeHandles.size) {
            final TouchPointer handle = this.activeHandles.items[i];
            this.orderIndices.items[handle.pointerType] = i;
            i++;
        }

        // 第二遍遍历：设置最终的tapCount
        i = 0;
        while (i < this.activeHandles.size) {
            final TouchPointer handle = this.activeHandles.items[i];
            // In the example, tapCount becomes Btn 4, P2 2, P1 2, Panel 4 and Root 4: the sorted
            // index of the last member of each handle's group.
            handle.tapCount = this.orderIndices.items[handle.pointerType];
            i++;
        }

    }    /**
     * 递归分配UI层级索引
     */
    private void assignIndices(final UiActor target, int depth) {
        final UiActor[] children = target.children.items;

        // 处理当前actor
        if (target.action != null && !target.action.pressed) {
            // Each actor is numbered before its children, so the descending sort tries children
            // before parents and later siblings before earlier ones.
            target.action.button = this.nextIndex++;           // 顺序索引
            target.action.pointerType = depth;                  // 深度标记

            // 如果是触摸句柄，增加深度
            if (target.action.touched) {
                // A touched actor opens a new group. Only its descendants use the new maxDepth,
                // because depth is local to this call and the actor itself keeps the outer group.
                this.maxDepth++;
                depth = this.maxDepth;
            }
        }

        // 递归处理子actor
        for (int i = 0; i < target.children.size; i++) {
            assignIndices(children[i], depth);
        }
    }	public boolean onTouchBegin(final Viewport projector, final UiActor root, final int screenX, final int screenY, final int pointerId, final int button) {
        // 触摸点不在范围内时直接返回
        if (!GeometryUtils.containsCell(projector, screenX, screenY)){
            // When containsCell rejects the screen point, nothing is recorded.
            return false;
        }
        
        // 坐标转换
        projector.unproject(this.tmpVector.set(screenX, screenY));
        final float x = this.tmpVector.x;
        final float y = this.tmpVector.y;

        // 更新触摸点状态
        final ScreenPosition touchPoint = this.touchPoints[pointerId];
        // onTouchMove only tracks screen coordinates for a slot that is not visible.
        touchPoint.visible = true;
        touchPoint.width = pointerId;        touchPoint.height = button;
        touchPoint.screenX = screenX;
        touchPoint.screenY = screenY;
        touchPoint.stageX = x;
        touchPoint.stageY = y;

        // 深度排序
        this.sortHandles(root);
        
        // 标记正在分发
        final TouchPointer[] handles = this.activeHandles.items;        this.dispatching = true;
          // Sorted order means children and later siblings get the touch before their parents and
          // earlier siblings.
          for (int i = 0; i < this.activeHandles.size; i++) {
            final TouchPointer handle = handles[i];
            
            // 跳过非激活、已移除或未命中的句柄
            if (!handle.active || handle.pressed || !handle.target.hitTest(x, y) || !isHitBlocked(handle,x,y) || !handle.target.isVisibleInHierarchy()) {
                // Skips inactive and removed handles, missed targets, handles failing
                // isHitBlocked, and targets hidden in the hierarchy. pressed is tested before
                // target because removeHandle nulls the target.
                continue;
            }
            
            final boolean wasOver = handle.over;
            
            // 记录触摸点数据
            if (!handle.visible || !handle.over) {
                // A handle that is already over and visible keeps the pointer it holds; otherwise
                // this press's position, pointer id and button are stored before onTouchDown.
                handle.x = x;
                handle.y = y;
                handle.pointId = pointerId;
                handle.modifiers = button;

				if (handle.listener.onTouchDown(handle)) {
					handle.over = true;
					// When a dragged handle accepts, i jumps to its group's last sorted index, and
					// the loop resumes past the rest of the group. In the example, P2 accepting
					// sets i to 2, so Panel comes next and P1 is skipped.
					if (handle.dragged) {
						// 跳过同组的其余句柄
						i = handle.tapCount;
					}
				}
            }
            
            // 更新全局触摸计数
            if (!wasOver && handle.over && !handle.focused) {
                // Only handles that became over in this call and are not focused add to the count
                // and refresh lastUpdateTime.
                this.activeTouchCount++;
                this.lastUpdateTime = root.context.lastFrameTime;
            }
        }        this.dispatching = false;
        // Queued handles join first, then removals marked during the loop are swept, and the order
        // is rebuilt for the next event.
        this.flushPendingAdds();
        this.flushPending();
        this.sortHandles(root);
        
        // Always false, whether or not a handle accepted the touch.
        return false;
    }



    /**
     * For a handle in a group above 0, reads the entry just past its group's last member (Panel
     * for P1 and P2 in the example) and returns whether that entry's target contains the point.
     * Handles in group 0, or whose entry has no target, pass.
     */
    private boolean isHitBlocked(TouchPointer handle,float x, float y){
		if (handle.pointerType > 0) {
			final TouchPointer deeperHandle = activeHandles.items[handle.tapCount+1];
			if (deeperHandle.target != null) {
				return deeperHandle.target.hitTest(x, y);
			}
		}
		return true;
	}
	
    /**
     * 刷新待添加的句柄到活跃列表
     */
    private void flushPendingAdds() {
        if (this.pendingAdds.size <= 0) {
            return;
         }
		for (int i = 0; i < this.pendingAdds.size; i++) {
			final TouchPointer handle = this.pendingAdds.items[i];
			// A handle created and removed within the same dispatch is dropped instead of added.
			if (!handle.pressed) {
				this.dirty = true;
				this.activeHandles.add(handle);
			}
		}
        this.pendingAdds.clear();
    }    /**
     * 刷新所有待处理的添加和移除操作
     */
    private void flushPending() {
        // 处理待添加的句柄
        if (this.pendingAdds.size > 0) {
            // In onTouchBegin, flushPendingAdds has already emptied the queue, so this part only
            // acts where flushPending runs first, as in onTouchEnd and onTouchMove.
            for (int i = 0; i < this.pendingAdds.size; i++) {
                final TouchPointer handle = this.pendingAdds.items[i];
                if (!handle.pressed) {
                    this.activeHandles.add(handle);
                }
            }
            this.dirty = true;
            this.pendingAdds.clear();
        }
        
        // 处理待清理的句柄
        if (this.hasPendingCleanup) {
            this.hasPendingCleanup = false;
            for (int i = this.activeHandles.size - 1; i >= 0; i--) {
                final TouchPointer handle = this.activeHandles.items[i];
                if (handle.pressed) {
                    // A removed handle that is still held gives back the count it took in
                    // onTouchBegin.
                    if (handle.over && !handle.focused) {
                        this.activeTouchCount--;
                    }
                    this.activeHandles.removeIndex(i);
                }
            }
        }
    }

    /**
     * Releases every handle held by this pointer, wherever the release happens; unlike
     * onTouchBegin, it does not check containsCell.
     */
    public boolean onTouchEnd(final Viewport projector, final UiActor root, final int screenX, final int screenY, final int pointerId, final int button) {
        // 坐标转换
        projector.unproject(this.tmpVector.set(screenX, screenY));
        final float x = this.tmpVector.x;
        final float y = this.tmpVector.y;

        // 更新触摸点状态
        final ScreenPosition touchPoint = this.touchPoints[pointerId];
        // Marks the pointer as up, so later moves for it are only tracked, not dispatched.
        touchPoint.visible = false;
        touchPoint.screenX = screenX;
        touchPoint.screenY = screenY;
        touchPoint.stageX = x;
        touchPoint.stageY = y;

        // 深度排序
        this.sortHandles(root);
        
        // 通知所有激活的句柄有触摸结束事件
        final TouchPointer[] handles = this.activeHandles.items;        this.dispatching = true;
          for (int i = 0; i < this.activeHandles.size; i++) {
            final TouchPointer handle = handles[i];
            // 只处理被该指针按下且未移除的句柄
            if (!handle.over || handle.pressed || handle.pointId != pointerId) {
                // Only handles that this pointer holds are handled; other pointers' handles stay
                // over.
                continue;
            }
            // 清除按下状态
            handle.over = false;
            handle.x = x;
            handle.y = y;
            handle.modifiers = button;

            // over is already cleared, so if a listener removes its handle in the callback,
            // flushPending does not take it off the count a second time.
            if (!handle.focused) {
                this.activeTouchCount--;
                this.lastUpdateTime = root.context.lastFrameTime;
            }

			// 触发相应的触摸结束回调
			if (handle.target.hitTest(x, y)) {
				// A release over the target gives onTouchUp; a release elsewhere gives onCancel.
				handle.listener.onTouchUp(handle);
			} else {
				handle.listener.onCancel(handle);
			}
		}
        
        this.dispatching = false;
        
        // 刷新待处理操作
        this.flushPending();
        // Removals are swept before queued handles join, the reverse of the order in onTouchBegin.
        this.flushPendingAdds();
        this.sortHandles(root);
        
        return false;
    }

    /**
     * Returns true when at least one handle held by this pointer received onEnter.
     */
    public boolean onTouchMove(final Viewport projector, final UiActor root, final int screenX, final int screenY, final int pointerId) {
        final ScreenPosition touchPoint = this.touchPoints[pointerId];
        
        // 如果触摸点不可见，只更新屏幕坐标
        if (!touchPoint.visible) {
            // A pointer that is up only has its screen position tracked.
            touchPoint.screenX = screenX;
            touchPoint.screenY = screenY;
            return false;
        }
        
        // 计算屏幕坐标变化
        final int deltaX = screenX - touchPoint.screenX;
        final int deltaY = screenY - touchPoint.screenY;
        
        // 如果位置没有变化，直接返回
        if (deltaX == 0 && deltaY == 0) {
            return false;
        }        // 坐标转换
        // The previous stage point is unprojected again from the stored screen coordinates rather
        // than read from stageX, so both points use the viewport's current mapping.
        projector.unproject(this.tmpVector.set(touchPoint.screenX, touchPoint.screenY));
        final float oldX = this.tmpVector.x;
        final float oldY = this.tmpVector.y;
        
        // 更新屏幕坐标
        if (deltaX != 0) {
            touchPoint.screenX = screenX;
        }
        if (deltaY != 0) {
            touchPoint.screenY = screenY;
        }
        
        // 计算新的世界坐标
        projector.unproject(this.tmpVector.set(screenX, screenY));
        final float newX = this.tmpVector.x;
        final float newY = this.tmpVector.y;
        touchPoint.stageX = newX;
        touchPoint.stageY = newY;
        
        // 计算世界坐标变化
        final float worldDeltaX = newX - oldX;
        // Deltas are in stage units: if the viewport maps each screen pixel to 2 stage units, a 3
        // pixel move right gives deltaX 6.
        final float worldDeltaY = newY - oldY;
        
        // 深度排序
        this.sortHandles(root);
          // 通知所有激活的句柄有触摸移动事件
        final TouchPointer[] handles = this.activeHandles.items;
        this.dispatching = true;
        boolean handled = false;

        for (int i = 0; i < this.activeHandles.size; i++) {
            final TouchPointer handle = handles[i];
            
            // 只处理被该指针按下且未移除的句柄
            if (!handle.over || handle.pressed || handle.pointId != pointerId) {
                continue;                  
            }
            
            // 更新句柄数据
            handle.x = newX;
            handle.y = newY;
            handle.deltaX = worldDeltaX;
            handle.deltaY = worldDeltaY;

                // Each held handle gets onEnter on every move.
                handle.listener.onEnter(handle);
                handled = true;
                if ( !handle.focused){
                this.lastUpdateTime = root.context.lastFrameTime;
            	}

                // If the entry just past this group's last member has its handled flag set,
                // exitOver is called on this handle.
                if(handle.pointerType > 0&&activeHandles.items[handle.tapCount+1].handled)
                    handle.exitOver();
        }
        
        this.dispatching = false;
        
        // 刷新待处理操作
        this.flushPending();
        this.flushPendingAdds();
        this.sortHandles(root);
        
        return handled;
    }    /**
     * 创建新的触摸句柄
     * 
     * @param target 目标actor
     * @param listener 触摸监听器
     * @param dragEnabled 命中后是否跳过同组的其余句柄
     * @return 新创建的触摸句柄，目标已有句柄时返回null
     */
    public TouchPointer createHandle(final UiActor target, final TouchListener listener, final boolean dragEnabled) {
        // 检查是否已经存在句柄
        if (target.action != null) {
            // Only one handle per actor: a second request is logged and answered with null,
            // leaving the existing handle in place.
            GlobalManagers.networkManager.log("TouchEventManager", "touchEvent has already in:" + target.name);
            return null;
        }
        
        // 创建新句柄
        final TouchPointer handle = new TouchPointer();
        handle.target = target;
        // button 0 plus dirty make the next sortHandles give the handle real order values.
        handle.button = 0;
        handle.dragged = dragEnabled;
        this.dirty = true;
        handle.listener = listener;        // 设置目标的动作句柄
        target.action = handle;
        
        // 根据分发状态决定添加时机
        if (this.dispatching) {
            // During a dispatch, the handle waits in pendingAdds and gets no events until it is
            // flushed.
            this.pendingAdds.add(handle);
        } else {
            this.activeHandles.add(handle);
        }
        
        return handle;
    }

    /**
     * 移除指定目标的触摸句柄
     * 
     * @param target 目标actor
     */
    public void removeHandle(final UiActor target) {
        final TouchPointer handle = target.action;
        if (handle == null) {
            return;
        }
        
        // 清除目标引用
        target.action = null;
        handle.target = null;
        // pressed is the removal mark: dispatch loops skip the handle at once, and a later sweep
        // drops it.
        handle.pressed = true;
          // Outside a dispatch, the next sortHandles sweeps the handle; during a dispatch,
          // flushPending does so after the loop.
          if (this.dispatching) {
            // 如果正在分发事件，推迟清理操作
            this.hasPendingCleanup = true;
        } else {
            // 标记待移除
            this.hasPendingRemovals = true;
        }
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * While any handle is held, moves lastUpdateTime to root.lastFrameTime, so getLastUpdateTime
     * stays current through a long press.
     */
    public void syncTime(final UiScreen root) {
        if (this.activeTouchCount > 0) {
            this.lastUpdateTime = root.lastFrameTime;
        }
    }

    /**
     * Resets the count and sends onCancel to every held handle; queued additions and removals wait
     * for the next event's flush.
     */
    public void cancelAllTouches(final UiScreen root){    	this.lastUpdateTime = root.lastFrameTime;
        this.activeTouchCount = 0;
          // 标记正在分发事件，避免在遍历过程中修改列表
        this.dispatching = true;
        
        final TouchPointer[] handles = this.activeHandles.items;
          // 遍历所有活跃的触摸句柄
        for (int i = 0; i < this.activeHandles.size; i++) {
            final TouchPointer handle = handles[i];
            // 只处理已按下且未移除的句柄
            if (handle.over && !handle.pressed) {
                // 清除按下状态
                handle.over = false;
                  // 调用取消回调
                handle.listener.onCancel(handle);
            }
        }
        
        // 结束分发状态
        this.dispatching = false;
    }


}
