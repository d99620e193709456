/*
 * Places lucky coins around a central progress ring and handles collecting them. refreshCoin
 * builds one bobbing CoinItemView per bean from LuckCoinManager, at a random spot in one of four
 * areas that avoid the ring. It uses the size recorded in onSizeChanged. Tapping a coin credits
 * its count through JiController, reports it to LuckCoinManager and shrinks the view away. It then
 * opens ObtainCoinDialog, either directly or after a reward video. While attached, it observes
 * RewardManager video results and LuckCoinManager replacement lists. The remaining coin count goes
 * to the OnLuckCoinChangeListenr after each rebuild and each collection.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.taskmodule.bean.CoinBean;
import com.st.rewardsdk.taskmodule.common.controller.LuckCoinManager;
import com.st.rewardsdk.taskmodule.common.controller.RewardManager;
import com.st.rewardsdk.taskmodule.common.controller.impl.ILuckObserver;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;
import com.st.rewardsdk.taskmodule.common.utils.DeviceUtils;
import com.st.rewardsdk.taskmodule.view.dialog.ObtainCoinDialog;

import java.util.ArrayList;
import java.util.List;

public class LuckCoinLayout extends FrameLayout implements ILuckObserver, IRewardObserver, CoinItemView.OnCoinClickListener {
    private static final String TAG = "LuckCoinLayout";

    private int mWidth;
    private ArrayList<CoinBean> mCoinList;
    private FrameLayout mCoinContainer;
    /**
     * Static, so all instances share one list, and each constructor replaces it with a new empty
     * one. Its size is the number of coins still collectable.
     */
    private static List<View> mViewList;
    /**
     * Coin radius in pixels (18dp); each coin view is a square 2 * mRadius wide.
     */
    private int mRadius;
    /**
     * Half the ring's measured width; coin x ranges leave this much room on each side of the
     * centre line.
     */
    private int mProgressRadius;
    private TaskProgressView mCircleBarView;
    private Context mContext;
    private int mHeight;
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;
    private CoinBean mCoinBean;
    /**
     * True while a collection animation runs; further taps are dropped until it ends.
     */
    private boolean mIsPlay;
    private ObtainCoinDialog mObtainCoinDialog;
    private OnLuckCoinChangeListenr mChangeListenr;
    /**
     * Pixel margin that matches the 10-pixel bob in initAnimate, so a floating coin stays inside
     * its half.
     */
    private static final int TRANS_SIZE = 10;

    public LuckCoinLayout(@NonNull Context context) {
        this(context, null);
    }

    public LuckCoinLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckCoinLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mCoinList = LuckCoinManager.getInstance().getCoinList();
        mViewList = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRadius = DeviceUtils.dp2px(getContext(), 18);
        mCircleBarView = findViewById(R.id.task_circle_view);
        mCoinContainer = findViewById(R.id.coin_container);
        // A measure spec of 0 is UNSPECIFIED, so the ring reports its wanted size before any
        // layout pass and its radius is known early.
        mCircleBarView.measure(0, 0);
        mProgressRadius = mCircleBarView.getMeasuredWidth() / 2;
        mObtainCoinDialog = new ObtainCoinDialog(getContext());
        mObtainCoinDialog.setTaskName("幸运金币");
        mObtainCoinDialog.setTaskID("normal_luck_task");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both registrations are undone on detach, so a detached layout gets no video or coin
        // callbacks.
        RewardManager.getInstance().registerRewardObservers(this);
        LuckCoinManager.getInstance().registerRewardObservers(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RewardManager.getInstance().unRegisterRewardObservers(this);
        LuckCoinManager.getInstance().unRegisterRewardObservers(this);
    }

    /**
     * Rebuilds every coin view from mCoinList. Coin i goes on the left if i is even and on the
     * right if odd. The first two go in the top half, the rest in the bottom. mWidth and mHeight
     * must already be set by onSizeChanged.
     */
    public void refreshCoin() {
        mCoinContainer.removeAllViews();
        mViewList.clear();
        while (mViewList.size() < mCoinList.size()) {
            int currentIndex = mViewList.size();
            int x, y;
            if (currentIndex % 2 == 0) {
                // Left coins start in [0, mWidth/2 - mProgressRadius - 2*mRadius), so their right
                // edge stays left of the ring. For example, width 1000, ring radius 150 and coin
                // radius 54 give an x below 242.
                x = (int) (Math.random() * (mWidth / 2 - mProgressRadius - 2 * mRadius));
            } else {
                // Right coins start just past the ring's right edge. With the same numbers x lies
                // in [650, 892), so a 108-pixel coin ends by 1000.
                x = mWidth / 2 + mProgressRadius + (int) (Math.random() * (mWidth / 2 - mProgressRadius - 2 * mRadius));
            }
            if (currentIndex < 2) {
                // Top coins start at TRANS_SIZE plus an offset small enough that the coin and its
                // bob stay in the top half; the bottom case shifts the same range down by mHeight
                // / 2.
                y = (int) (Math.random() * (mHeight / 2 - 2 * mRadius - 2 * TRANS_SIZE)) + TRANS_SIZE;
            } else {
                y = mHeight / 2 + TRANS_SIZE + (int) (Math.random() * (mHeight / 2 - 2 * mRadius - 2 * TRANS_SIZE));
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(2 * mRadius, 2 * mRadius);
            CoinBean bean = mCoinList.get(mViewList.size());
            CoinItemView view = new CoinItemView(getContext());
            view.setOnCoinClickListener(LuckCoinLayout.this);
            lp.leftMargin = x;
            lp.topMargin = y;
            bean.setX(x);
            bean.setY(y);
            view.setTag(bean);
            view.setTvCoinCount(mCoinList.get(mViewList.size()));
            initAnimate(view);
            mCoinContainer.addView(view, lp);
            mViewList.add(view);
        }

        // Reports the number of views built, which equals mCoinList.size() once the loop ends.
        if (mChangeListenr != null) {
            mChangeListenr.coinChange(mViewList.size());
        }
    }

    private void initAnimate(View view) {
        view.clearAnimation();
        // Floats between -10 and 10 pixels and back forever, with a random 1 to 2 second duration
        // so the coins move out of step.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -10, 0, 10).setDuration((int) (1000 + Math.random() * 1000));
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }


    public void setTodayProgress(int time) {
        mCircleBarView.start(time);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width excludes horizontal padding but height does not; refreshCoin places coins from
        // these values.
        mWidth = w - getPaddingLeft() - getPaddingRight();
        mHeight = h;
        mLeft = mWidth / 2 - mProgressRadius;
        mRight = mWidth / 2 + mProgressRadius;
        mTop = mHeight / 2 - mProgressRadius;
        mBottom = mHeight / 2 + mProgressRadius;
    }


    @Override
    public void clickCoin(View view, CoinBean bean) {
        StaticsHelper.GENERAL_TASK_CLICK("幸运金币");
        obtainCoin(view, bean);
    }

    private void obtainCoin(View view, CoinBean bean) {
        // Collection is refused while JiController reports the clock wrong, with a network or time
        // toast as in LuckCoinContainer.
        if (!JiController.getsInstance().isTimeCorrect()) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {

                Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.time_error), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // One coin at a time: the flag is set before the animation and cleared when it ends.
        if (mIsPlay) {
            return;
        }
        view.clearAnimation();
        mCoinBean = bean;
        mIsPlay = true;
        // The base amount is credited and reported to LuckCoinManager at the tap, before the
        // animation or any video.
        JiController.getsInstance().addCoin(bean.getCount());
        StaticsHelper.GENERAL_GOLD_REWARD(bean.getCount(),"幸运金币");
        LuckCoinManager.getInstance().obtainCoin(bean);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        animatorX.setDuration(500);
        animatorY.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        // The listener added after start still fires, since the set ends 500 ms later.
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsPlay = false;
                // The shrunk view stays in mCoinContainer; only its removal from mViewList lowers
                // the count reported below.
                mViewList.remove(view);
                if (mObtainCoinDialog != null) {
                    mObtainCoinDialog.setGetMoney(bean.getCount());
                    mObtainCoinDialog.setRewardTag(TAG);
                    JiAB jiConfig = JiController.getsInstance().getJiAB();
                    // Without AB config the dialog opens at once with the doubling button.
                    if (jiConfig == null) {
                        mObtainCoinDialog.showDoubleBtn();
                        mObtainCoinDialog.setRewardFront(false);
                        mObtainCoinDialog.show();
                        return;
                    }
                    // A reward-front coin with the video switch on plays a video first. The dialog
                    // is then shown from watchRewardVideoOver, which skips a second credit because
                    // reward-front is set.
                    if (bean.isRewardFront() && jiConfig.isLuckGoldVideoOpen()) {
                        mObtainCoinDialog.setRewardFront(true);
                        RewardManager.getInstance().loadRewardView((Activity) mContext, TAG, bean.getCount(), "normal_luck_task", null);
                    } else {
                        mObtainCoinDialog.showDoubleBtn();
                        mObtainCoinDialog.setRewardFront(false);
                        mObtainCoinDialog.show();
                    }
                }
                // Runs even when mObtainCoinDialog is null, so the listener always learns the new
                // count.
                if (mChangeListenr != null) {
                    mChangeListenr.coinChange(mViewList.size());
                }
            }
        });
    }

    public int getCoinCount() {
        if (mViewList != null) {
            return mViewList.size();
        }
        return 0;
    }

    @Override
    public void supplementCoin(ArrayList<CoinBean> coins) {
        // Replaces the list reference before rebuilding. refreshCoin already reports the count;
        // the report below repeats it using the list size, which matches after the rebuild.
        mCoinList = coins;
        refreshCoin();
        if (mChangeListenr != null) {
            mChangeListenr.coinChange(mCoinList.size());
        }
    }

    @Override
    public void loadRewardVideo(String tag, boolean success, String msg) {
        if (TextUtils.equals(tag, TAG)) {
            if (success) {
                // A successful load for this tag closes an open dialog before the video plays;
                // watchRewardVideoOver shows it again afterwards.
                if (mObtainCoinDialog.isShowing()) {
                    mObtainCoinDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void watchRewardVideoOver(String tag, boolean success, long rewardMoney, String taskId, String msg) {
        if (TextUtils.equals(tag, TAG)) {
            // Results for other tags or task ids are ignored, such as the reduce video that
            // LuckCoinContainer requests.
            if (success && TextUtils.equals(taskId, "normal_luck_task")) {
                // After a front video, the base reward was already credited at the tap, so only
                // the doubling video pays here.
                if (!mObtainCoinDialog.isRewardFront()) {
                    JiController.getsInstance().addCoin(rewardMoney);
                }
                // The dialog then shows the amount the video reported rather than the coin's base
                // count.
                mObtainCoinDialog.setGetMoney(rewardMoney);
                // After a front video, doubling is still offered. Otherwise it was the doubling
                // video and the button goes away.
                if (mObtainCoinDialog.isRewardFront()) {
                    mObtainCoinDialog.setRewardFront(false);
                    mObtainCoinDialog.showDoubleBtn();
                } else {
                    StaticsHelper.GENERAL_GOLD_REWARD_DOUBLE(rewardMoney, "幸运金币");
                    mObtainCoinDialog.hideDoubleBtn();
                }
                mObtainCoinDialog.show();
            }
        }
    }

    public void setOnLuckCoinChangeListenr(OnLuckCoinChangeListenr listenr) {
        mChangeListenr = listenr;
    }

    /**
     * Receives the number of collectable coins; LuckCoinContainer shows its reduce button only
     * when this is zero.
     */
    public interface OnLuckCoinChangeListenr {
        void coinChange(int count);
    }
}
