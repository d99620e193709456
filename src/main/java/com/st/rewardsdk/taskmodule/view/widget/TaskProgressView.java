/*
 * Draws a circular progress ring behind the children of an inflated layout and shows the animated
 * value in the tv_start child. onMeasure squares the view and sizes the ring's rectangle. start
 * stores a target value and runs CircleBarAnim for 2 s; each animation frame sets the sweep angle
 * and the displayed number and then redraws, and onDraw paints a disc, the full background ring
 * and the progress arc from 12 o'clock.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.taskmodule.common.utils.DeviceUtils;
import com.st.rewardsdk.taskmodule.common.widget.RoundRectLayout;

public class TaskProgressView extends ConstraintLayout {

    private Paint progressPaint;
    private Paint bgPaint;

    private Paint circlePaint;
    private int mHeight;
    private int mWidth;
    private int mMin;
    private float progressNum; // 当前进度
    private float maxNum;   // 最大进度
    private RectF mRectF;
    private float startAngle;
    private float sweepAngle;
    private int defaultSize;
    private float barWidth;
    private int mPadding;
    private float progressSweepAngle;
    private int mCurrentProgress;
    private RoundRectLayout mRoundRectLayout;
    private TextView mTvStart;
    private CircleBarAnim anim;

    public TaskProgressView(Context context) {
        super(context);
        startAngle = -90;
        sweepAngle = 360;
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAngle = -90;
        sweepAngle = 360;
        init(context, attrs);
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so without this call the ring would never be drawn.
        setWillNotDraw(false);

        barWidth = DeviceUtils.dp2px(getContext(), 3);
        progressNum = 0;
        maxNum = 100;
        defaultSize = DeviceUtils.dp2px(getContext(), 80);

        mPadding = DeviceUtils.dp2px(getContext(), 8);
        mRectF = new RectF();
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.color_white));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(getResources().getColor(R.color.color_171B2D));
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(barWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.time_progress_bg));
        circlePaint.setAntiAlias(true);

        anim = new CircleBarAnim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRoundRectLayout = (RoundRectLayout) this.findViewById(R.id.layout_content);
        mTvStart = (TextView) this.findViewById(R.id.tv_start);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first. setMeasuredDimension then replaces this
        // view's own size with a square that is as wide as the smaller side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = measureSize(defaultSize, heightMeasureSpec);
        mWidth = measureSize(defaultSize, widthMeasureSpec);
        mMin = Math.min(mWidth, mHeight);
        setMeasuredDimension(mMin, mMin);
        if (mMin >= barWidth * 2) {
            // Insets the ring by half the stroke plus the padding so that the stroke stays inside
            // the view. For example, with mMin = 240, barWidth = 9 and mPadding = 24, the
            // rectangle runs from 28.5 to 211.5 on both axes.
            mRectF.set(barWidth / 2 + mPadding, barWidth / 2 + mPadding, mMin - barWidth / 2 - mPadding, mMin - barWidth / 2 - mPadding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTvStart comes from onFinishInflate, so the view has to be inflated from XML with a
        // tv_start child.
        mTvStart.setText(mCurrentProgress + "%");
        canvas.drawCircle(mWidth / 2, mHeight / 2, mMin / 2, circlePaint);
        canvas.drawArc(mRectF, startAngle, sweepAngle, false, bgPaint);
        // The arc is drawn over the full background ring with the same start angle and stroke, so
        // the white part grows clockwise from 12 o'clock.
        canvas.drawArc(mRectF, startAngle, progressSweepAngle, false, progressPaint);
    }


    /**
     * EXACTLY uses the given size, AT_MOST caps the 80dp default at the given size, and
     * UNSPECIFIED keeps the default. For example, AT_MOST 200 with a default of 240 gives 200.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    public void setMaxNum(float num) {
        // A max of 0 makes the float division in CircleBarAnim produce infinity or NaN.
        this.maxNum = num;
    }

    /**
     * Every call restarts the 2 s animation from an empty ring up to the new target.
     */
    public void start(float progress) {
        progressNum = progress;
        anim.setDuration(2000);
        startAnimation(anim);
    }

    public class CircleBarAnim extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime runs from 0 to 1. With a progress of 50 and a max of 100, halfway
            // through gives 360 × 0.5 × 50 / 100 = 90°, and the text shows 25. The text is not
            // divided by maxNum, so it equals a percentage only when the max is 100.
            progressSweepAngle = sweepAngle * interpolatedTime * progressNum / maxNum;
            mCurrentProgress = (int) (interpolatedTime * progressNum);
            postInvalidate();
        }
    }
}
