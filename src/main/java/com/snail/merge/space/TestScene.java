/*
 * Test view that registers itself for touch and position events. Each frame it advances its action
 * queue and times a hold window that starts when a touch is released.
 */
package com.snail.merge.space;

import com.badlogic.gdx.math.Vector2;
import com.ui.ActionQueue;
import com.ui.TouchPointer;
import com.ui.TouchListener;
import com.ui.UiScreen;
import com.ui.ViewManager;

class TestScene extends ViewManager implements UiScreen.BackListener, TouchListener {
    private final String sceneName = "TestScene";
    ActionQueue scene = new ActionQueue();
    private float elapsed = 0;
    public float holdTime;
    private boolean pressed;
    private Vector2 touchPoint;

    public TestScene() {
        initListeners();
    }

    /**
     * entropy acts as the frame delta, and pressed stays set until the summed deltas exceed
     * holdTime. With holdTime 0.5 and deltas of 0.2, the flag survives at 0.2 and 0.4 and is
     * cleared at 0.6, which also resets elapsed to 0.
     */
    @Override
    public void onResize(float entropy) {
        scene.update(entropy);
        if (pressed) {
            elapsed+=entropy;
            if (elapsed<=holdTime)return;
        }
        pressed=false;
        elapsed=0;
    }

    @Override
    protected void onAdded() {
        super.onAdded();
    }

    @Override
    protected void onDisposed() {
        super.onDisposed();
    }

    private void initListeners() {
        addTouchListener(this);
        context.addPositionListener(this);
    }


    @Override
    public boolean onBack(int key) {
        return false;
    }

    @Override
    public boolean onTouchDown(TouchPointer event) {
        // A new touch ends any running window, and the next release starts it again.
        this.pressed=false;
        return false;
    }

    @Override
    public void onTouchUp(TouchPointer event) {
        this.pressed=true;
    }

    @Override
    public void onCancel(TouchPointer event) {

    }

    @Override
    public void onEnter(TouchPointer event) {
        Vector2 touchPoint = this.touchPoint;
    }
}
