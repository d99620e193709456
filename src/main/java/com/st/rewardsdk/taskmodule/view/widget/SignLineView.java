/*
 * Draws the divider between the sign-in header and the day strip. It fills the view with a colour,
 * cuts a round notch of radius 6dp into the middle of the left and right edges, and draws a thin
 * line between the notches. The size is captured in onSizeChanged and used in onDraw.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.st.rewardsdk.taskmodule.common.utils.DeviceUtils;

public class SignLineView extends View {

    private Paint mPaint;
    private int mRadius;
    private Paint mBgPaint;
    private Paint mLinePaint;
    private int mW;
    private int mH;

    public SignLineView(Context context) {
        this(context, null);
    }

    public SignLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRadius = DeviceUtils.dp2px(context, 6);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#FF2F3650"));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // DST_OUT erases destination pixels wherever this paint draws, so circles drawn with it
        // become holes.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(DeviceUtils.dp2px(context, 1));
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#26FFFFFF"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mW = w;
        mH = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer keeps the DST_OUT circles from erasing only the
        // rectangle drawn just below. They cut holes in that layer, and restoreToCount then
        // composites it onto the canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mBgPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, mW, mH, mBgPaint);
        canvas.drawCircle(0, mH / 2, mRadius, mPaint);
        canvas.drawCircle(mW, mH / 2, mRadius, mPaint);
        // The line stops 5 px short of each notch. For example, with a width of 300 and a radius
        // of 18 it runs from x = 23 to x = 277 at half height.
        canvas.drawLine(mRadius + 5, mH / 2, mW - mRadius - 5, mH / 2, mLinePaint);
        canvas.restoreToCount(layer);
    }
}
