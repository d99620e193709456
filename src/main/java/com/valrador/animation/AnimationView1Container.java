/*
 * RelativeLayout that adds only a stored integer scale value, which callers set and read; nothing
 * in this class uses it for drawing or layout.
 */
package com.valrador.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The upper panel of the overlay; its scale value is 0 until the pop-in animation has played.
 */
public class AnimationView1Container extends RelativeLayout {

    /**
     * Starts at 0 and changes only through setScaleValue.
     */
    private int scaleValue;

    public AnimationView1Container(Context context) {
        super(context);
    }

    public AnimationView1Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleValue(int scaleValue) {
        this.scaleValue = scaleValue;
    }

    public int getScaleValue() {
        return scaleValue;
    }
}
