/*
 * Shows one day of a sign-in strip: a coin or box icon, a day label, a reward amount and an
 * optional tip above the icon, with connector lines on both sides. The layout is inflated and its
 * views are looked up once in the constructor. After that, each call to refresh(SignBean) restyles
 * the views from the bean's state and then from its position in the strip. A tap on the item hands
 * the bean from the last refresh to the listener given through setSignClickListener. A repeating
 * bob animation on the top tip is started only for a signed day that can still be doubled, and it
 * is cancelled when the view is detached.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.taskmodule.bean.SignBean;

public class SignItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTvTopMsg;
    private TextView mTvBottomMsg;
    private TextView mTvMoney;
    private ImageView mImgSign;
    private Context mContext;
    private View mLeftLine;
    private View mRightLine;
    private SignBean mSignBean;
    /**
     * Built once in initAnimate and then reused. It is started only in the
     * doubled-but-not-yet-rewarded branch of optionOver, and it is cancelled in
     * onDetachedFromWindow.
     */
    private ObjectAnimator mTranslationY;
    private OnClickSignItem mOnClickListener;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children sit directly inside this
        // ConstraintLayout. This must run before init, because init finds those children by id.
        LayoutInflater.from(context).inflate(R.layout.view_sign_item, this, true);
        setFocusable(true);
        setClickable(true);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTvTopMsg = (TextView) findViewById(R.id.tv_top_msg);
        mTvBottomMsg = (TextView) findViewById(R.id.tv_bottom_msg);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mImgSign = (ImageView) findViewById(R.id.img_sign);
        mLeftLine = findViewById(R.id.line_left);
        mRightLine = findViewById(R.id.line_right);
        // The whole item is the tap target, not just the icon.
        setOnClickListener(this);
        initAnimate();
    }

    private void initAnimate() {
        // Moves through the keyframes -15, 0 and 15 px over 350 ms. REVERSE with INFINITE makes it
        // swing back and forth until it is cancelled.
        mTranslationY = ObjectAnimator.ofFloat(mTvTopMsg, "translationY", -15, 0, 15);
        mTranslationY.setDuration(350);
        mTranslationY.setInterpolator(new AccelerateInterpolator());
        mTranslationY.setRepeatMode(ObjectAnimator.REVERSE);
        mTranslationY.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * States -1 and 0 draw the same not-yet-signed look, 1 means signed and 2 means missed. Any
     * other state leaves the views as an earlier refresh left them. The position rules below run
     * after the state rules, so they override some of what the state set.
     */
    public void refresh(SignBean bean) {
        if (bean == null) {
            return;
        }
        mSignBean = bean;
        switch (mSignBean.getState()) {
            case -1:
                optionReady();
                break;
            case 0:
                // 处理还没签到时的状态
                optionDoing();
                break;
            case 1:
                // 处理已经签过到的状态
                optionOver();
                break;
            case 2:
                optionLack();
                break;
        }
        // Position 0 is the first item and 6 is the last. At position 6 the box icon and box text
        // replace whatever the state branch set, but the top message's visibility still follows
        // the state. Nothing in refresh sets the lines or the money view back to VISIBLE.
        if (bean.getPosition() == 0) {
            mLeftLine.setVisibility(GONE);
        } else if (bean.getPosition() == 6) {
            mRightLine.setVisibility(GONE);
            mImgSign.setImageResource(R.drawable.ico_box);
            mTvTopMsg.setText(getResources().getString(R.string.sign_box));
            mTvMoney.setVisibility(GONE);
        }
    }

    /**
     * Styles the item exactly as optionDoing does, with the day label and the reward amount in the
     * "doing" colours.
     */
    private void optionReady() {
        mTvTopMsg.setVisibility(GONE);
        mTvBottomMsg.setText(mSignBean.getDay());
        mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_doing));
        mImgSign.setImageResource(R.drawable.ico_coin_normal);
        mTvMoney.setText(String.valueOf(mSignBean.getRewardNum()));
        mTvMoney.setTextColor(getContext().getResources().getColor(R.color.sign_bg_doing));
    }

    /**
     * 未开始
     */
    private void optionDoing() {
        mTvTopMsg.setVisibility(GONE);
        mTvBottomMsg.setText(mSignBean.getDay());
        mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_doing));
        mImgSign.setImageResource(R.drawable.ico_coin_normal);
        mTvMoney.setText(String.valueOf(mSignBean.getRewardNum()));
        mTvMoney.setTextColor(getContext().getResources().getColor(R.color.sign_bg_doing));
    }

    /**
     * 已签到
     */
    private void optionOver() {
        // A day that can be doubled but has not yet been rewarded shows the doubling icon and
        // label, clears the money text and puts the reward into the sign_double_tip format on the
        // top tip, which bobs. For example, a reward of 20 fills the tip's placeholder with 20.
        // All other signed days get the plain "over" look.
        if (mSignBean.isDouble()) {
            if (mSignBean.isReward()) {
                mTvTopMsg.setVisibility(GONE);
                mImgSign.setImageResource(R.drawable.ico_coin_done);
                mTvBottomMsg.setText(R.string.sign_over);
                mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_over));
                mTvMoney.setText(String.valueOf(mSignBean.getRewardNum()));
                mTvMoney.setTextColor(getContext().getResources().getColor(R.color.sign_bg_over));
            } else {
                mTvTopMsg.setVisibility(VISIBLE);
                mTranslationY.start();
                mImgSign.setImageResource(R.drawable.ico_coin_double);
                mTvBottomMsg.setText(R.string.sign_double);
                mTvMoney.setText("");
                mTvTopMsg.setText(String.format(mContext.getString(R.string.sign_double_tip), mSignBean.getRewardNum()));
                mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_doing));
            }
        } else {
            mTvTopMsg.setVisibility(GONE);
            mImgSign.setImageResource(R.drawable.ico_coin_done);
            mTvBottomMsg.setText(R.string.sign_over);
            mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_over));
            mTvMoney.setText(String.valueOf(mSignBean.getRewardNum()));
            mTvMoney.setTextColor(getContext().getResources().getColor(R.color.sign_bg_over));
        }
    }

    /**
     * 漏签
     */
    private void optionLack() {
        mTvTopMsg.setVisibility(GONE);
        mTvBottomMsg.setText(R.string.sign_lack);
        mTvBottomMsg.setTextColor(getContext().getResources().getColor(R.color.sign_text_over));
        mImgSign.setImageResource(R.drawable.ico_coin_done);
        mTvMoney.setText(String.valueOf(mSignBean.getRewardNum()));
        mTvMoney.setTextColor(getContext().getResources().getColor(R.color.sign_bg_over));
    }

    public SignBean getSignBean() {
        return mSignBean;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it has to be stopped here or it would keep running
        // after the view leaves the window.
        if (mTranslationY != null && mTranslationY.isRunning()) {
            mTranslationY.cancel();
        }
    }

    public void setSignClickListener(OnClickSignItem listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null) {
            // Passes the bean from the most recent refresh, which is null if refresh was never
            // called with a non-null bean.
            mOnClickListener.clickSignItemView(getSignBean());
        }
    }

    public interface OnClickSignItem {
        void clickSignItemView(SignBean bean);
    }
}
