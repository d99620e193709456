/*
 * A square ConstraintLayout that paints a circular countdown ring behind child views with the ids
 * layout_content, tv_start and img_close. onMeasure shrinks the view to a square of its smaller
 * side and fits the arc rectangle inside it. Until progressSweepAngle reaches 360, onDraw shows
 * the countdown text and paints the unfilled part of the ring plus a centre disc; at 360 it swaps
 * the text for the close button. CircleBarAnim turns animation time into sweep and seconds text,
 * while start jumps straight to the full state and enables closing only after its fade-in ends.
 */
package com.st.rewardsdk.taskmodule.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.taskmodule.common.utils.DeviceUtils;

public class CircleBarView extends ConstraintLayout {

    /**
     * Angles are in degrees as Canvas.drawArc uses them: 0 points right and positive turns
     * clockwise, so the default -90 starts at the top.
     */
    private float startAngle;
    private float sweepAngle;
    /**
     * Filled part of the ring, from 0 to 360; exactly 360 switches the view to its close state.
     */
    private float progressSweepAngle = 0;

    private int progressColor;
    private int bgColor;
    private int circleColor;
    private float barWidth;
    private float maxNum;
    private float progressNum;
    private int defaultSize;

    private Paint progressPaint;
    private Paint bgPaint;
    private Paint circlePaint;

    private int mWidth;
    private int mHeight;

    private RectF mRectF;

    private int mMin;

    private CircleBarAnim anim;

    private int mCurrentState;

    private RoundRectLayout mRoundRectLayout;
    private TextView mTvStart;
    private ImageView mImgClose;
    private String mCurrentSec;
    private OnClickCloseListener mCloseListener;
    /**
     * Set only when the close button's fade-in finishes and cleared on the first tap, so the
     * listener is called once per start.
     */
    private boolean isCanClose;

    /**
     * Unlike the attribute constructors, this one does not call init, so the paints, rectangle and
     * animation stay unset.
     */
    public CircleBarView(Context context) {
        super(context);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default; this turns drawing back on so the ring is painted.
        setWillNotDraw(false);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        // Attribute defaults are an opaque green progress colour, a grey background, a fully
        // transparent centre, and a 10dp-wide ring that starts at the top and runs the full
        // circle.
        progressColor = array.getColor(R.styleable.CircleBarView_progress_color, 0xFF00FF00);
        bgColor = array.getColor(R.styleable.CircleBarView_bg_color, 0xFF888888);
        circleColor = array.getColor(R.styleable.CircleBarView_circle_color, 0x00000000);
        startAngle = array.getFloat(R.styleable.CircleBarView_start_angle, -90);
        sweepAngle = array.getFloat(R.styleable.CircleBarView_sweep_angle, 360);
        barWidth = array.getDimension(R.styleable.CircleBarView_bar_width, DeviceUtils.dp2px(getContext(), 10));
        array.recycle();

        // Progress starts at 0 against a maximum of 100 until setMaxNum changes it.
        progressNum = 0;
        maxNum = 100;
        defaultSize = DeviceUtils.dp2px(getContext(), 100);//设置默认大小为100dp

        mRectF = new RectF();

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(barWidth);
        // Round caps extend each arc end by half the bar width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(barWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        anim = new CircleBarAnim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These child ids must exist in the inflated content, since the close button's click
        // handler is attached here.
        mRoundRectLayout = findViewById(R.id.layout_content);
        mTvStart = findViewById(R.id.tv_start);
        mImgClose = findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClose) {
                    return;
                }

                isCanClose = false;
                if (mCloseListener != null) {
                    mCloseListener.click();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures each side against the 100dp default, then forces a square of the smaller side.
        mHeight = measureSize(defaultSize, heightMeasureSpec);
        mWidth = measureSize(defaultSize, widthMeasureSpec);

        mMin = Math.min(mWidth, mHeight);
        // 获取View最小边的长度

        setMeasuredDimension(mMin, mMin); // 强制改View为以最小边为长度的正方形
        // 这次的RectF是绘制圆弧的范围
        // 绘制的圆的半径是圆弧所在矩形的内切圆
        // 如果View大小边长过小, 其半径可能会小于0
        if (mMin >= barWidth * 2) {
            // The rectangle is inset by half the stroke so the ring's outer edge touches the view
            // bounds, e.g. a 300px view with a 30px bar gives 15 to 285; a view smaller than two
            // bar widths keeps the previous rectangle.
            mRectF.set(barWidth / 2, barWidth / 2, mMin - barWidth / 2, mMin - barWidth / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The exact value 360 is set by start and reached by the animation's final frame when
        // progressNum equals maxNum.
        if (progressSweepAngle == 360) {
            mTvStart.setVisibility(GONE);
            mImgClose.setVisibility(VISIBLE);
        } else {
            mTvStart.setVisibility(VISIBLE);
            mImgClose.setVisibility(GONE);

            mTvStart.setText(mCurrentSec);
            // A negative sweep draws counter-clockwise from startAngle, so the background covers
            // the part not yet filled: with 90 degrees filled it paints the other 270. For a 300px
            // view with a 30px bar, the centre disc has radius (300 - 60) / 2 = 120, meeting the
            // ring's inner edge.
            canvas.drawArc(mRectF, startAngle, progressSweepAngle - 360, false, bgPaint);
            //绘制中间的圆
            canvas.drawCircle(mWidth / 2, mHeight / 2, (mMin - barWidth * 2) / 2, circlePaint);
        }
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        // 获取测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 获取测量模式对应值
        int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED matches neither branch and keeps the default.
        if (specMode == MeasureSpec.EXACTLY) { // MATCH_PARENT 精确测量
            // 直接使用测量模式对应值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { // WARP_CONTENT 最大值测量
            // 与设置的defaultSize取小值
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    public class CircleBarAnim extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Sweep grows with the interpolated time, scaled by the progressNum / maxNum fraction.
            progressSweepAngle = sweepAngle * (interpolatedTime) * progressNum / maxNum;
            // Seconds count down from 3, and any nonzero value gets 1 added before it is
            // truncated: t = 0 shows 4, t = 0.5 gives 2.5 and shows 2, t = 0.9 shows 1, and only
            // the final frame shows 0.
            float second = 3 * (1 - interpolatedTime);
            second = second != 0 ? second + 1 : second;
            mCurrentSec = String.valueOf((int) second);
            // Requests a redraw so onDraw picks up the new sweep and text.
            postInvalidate();
        }

    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void start(float progressNum) {
        // Jumps straight to the full ring without running CircleBarAnim, so the close state shows
        // at once.
        progressSweepAngle = 360;
        mTvStart.setVisibility(GONE);
        mImgClose.setVisibility(VISIBLE);
        // Fades the close button in over five seconds; only when the fade ends can a tap reach the
        // close listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImgClose, "alpha", 0f, 1.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isCanClose = true;
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(5000);
        animator.start();
    }

    public interface OnClickCloseListener {
        public void click();
    }

    public void setOnClickCloseListener(OnClickCloseListener listener) {
        this.mCloseListener = listener;
    }
}
