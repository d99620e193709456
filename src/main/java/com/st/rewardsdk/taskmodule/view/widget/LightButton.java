/*
 * Button that paints a translucent white stripe over its normal content and moves it on every
 * draw. Each draw schedules the next one, so the stripe animates for as long as the button is
 * drawn.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with a light band sweeping across it.
 */
public class LightButton extends Button {
    private final Paint mPaint = new Paint();
    private float mOffset;

    public LightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        if (w == 0) {
            return;
        }
        float band = w / 4f;
        // The stripe is a quarter of the width and moves width/60 per frame, wrapping after width
        // plus band; for width 240 the band is 60, the step is 4 and x runs from -60 to 236.
        mOffset = (mOffset + w / 60f) % (w + band);
        float x = mOffset - band;
        mPaint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, getHeight(), mPaint);
        // About 16 ms between frames, close to 60 per second.
        postInvalidateDelayed(16);
    }
}
