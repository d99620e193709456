/*
 * Colour transition that either jumps to a fixed final colour when progress reaches 1, or blends
 * from start to end at every step.
 */
package com.ui;

/** Transition item that blends its target's RGB colour. */
class ColorTween extends TransitionEffect {
    ColorTint start, end, finalValue;

    @Override
    void setValues(Object startValue, Object endValue) {
        start = (ColorTint) startValue;
        end = (ColorTint) endValue;
    }

    @Override
    void setFinalValue(Object value) {
        finalValue = (ColorTint) value;
    }

    @Override
    void applyStart(UiActor n) {
        // With a final value set, the start colour is not applied.
        if (finalValue == null) n.setColor(start.color);
    }

    @Override
    void applyProgress(UiActor n, float t) {
        if (finalValue != null) {
            if (t == 1) n.setColor(finalValue.color);
            return;
        }
        int c = 0;
        // Blends the bytes at shifts 0, 8 and 16 separately and leaves the top byte 0; going from
        // 0x00 to 0xFF at t 0.5 gives 0x80.
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (start.color >> shift) & 0xff, b = (end.color >> shift) & 0xff;
            c |= Math.round(a + (b - a) * t) << shift;
        }
        n.setColor(c);
    }
}
