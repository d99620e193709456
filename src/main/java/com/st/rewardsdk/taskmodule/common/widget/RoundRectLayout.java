/*
 * Frame layout whose children are drawn only inside a rounded outline. onSizeChanged rebuilds the
 * outline path for each new size, and dispatchDraw clips to it.
 */
package com.st.rewardsdk.taskmodule.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clips its children to a rounded rectangle whose corner radius is half its shorter side.
 */
public class RoundRectLayout extends FrameLayout {
    private final Path mPath = new Path();

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For 300 by 100 the radius is 50, so the short ends become semicircles.
        float r = Math.min(w, h) / 2f;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore keep the clip to the children's drawing only.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
