/*
 * Moves an actor. Without a final value it interpolates linearly from start to end, so start
 * (0,0), end (10,20) and t 0.5 give (5,10); with a final value it only snaps there at t 1.
 */
package com.ui;

/** Transition item that moves its target (XY). */
class XyTween extends TransitionEffect {
    Vector2Data start, end, finalValue;

    @Override
    void setValues(Object startValue, Object endValue) {
        start = (Vector2Data) startValue;
        end = (Vector2Data) endValue;
    }

    @Override
    void setFinalValue(Object value) {
        finalValue = (Vector2Data) value;
    }

    @Override
    void applyStart(UiActor n) {
        if (finalValue == null) n.setPosition(start.x, start.y);
    }

    @Override
    void applyProgress(UiActor n, float t) {
        if (finalValue == null) n.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
        else if (t == 1) n.setPosition(finalValue.x, finalValue.y);
    }
}
