/*
 * Runs the countdown until the lucky coins refresh, and shows a button that shortens it through a
 * reward video. While the view is attached, a LuckTask posts itself to a Handler once a second.
 * Each tick calls refreshTime, which formats and decrements mRefreshTime (seconds, first read from
 * JiController) and decides whether the reduce button shows. Clicking that button checks the clock
 * and network, then asks RewardManager for a video. After a successful watch, watchRewardVideoOver
 * takes the shortened time from JiController, stores when it happened and restarts the tick. The
 * child LuckCoinLayout reports its coin count through coinChange, and the button only shows when
 * that count is zero.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.common.controller.RewardManager;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;

import unnamed.PrefsStore;

public class LuckCoinContainer extends LinearLayout implements View.OnClickListener, IRewardObserver, LuckCoinLayout.OnLuckCoinChangeListenr {
    private static final String TAG = "LuckCoinContainer";

    /**
     * mRefreshTime and the minTime limits are in seconds, while Utils.getLocalTime values are
     * divided by 1000 before they are compared with them.
     */
    private static final long DAY_SEC = 24 * 60 * 60;
    private Context mContext;
    private long mLastClickTime;
    private TextView mTvRefreshTime;
    private LuckCoinLayout mLuckCoinLayout;
    private LuckTask mLuckTask;
    private Handler mHandler;
    private boolean isStop;
    private long mRefreshTime;
    /**
     * The reduce-button check in refreshTime runs only on ticks where the minute part differs from
     * this, so roughly once a minute.
     */
    private long mLastMin;
    /**
     * Starts at 1, so the reduce button stays hidden until LuckCoinLayout reports zero coins.
     */
    private int mCoinCount = 1;
    private LinearLayout mLayoutReduce;

    public LuckCoinContainer(Context context) {
        this(context, null);
    }

    public LuckCoinContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckCoinContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvRefreshTime = findViewById(R.id.tv_refresh_time);
        mLuckCoinLayout = findViewById(R.id.layout_luck);
        mLuckCoinLayout.setOnLuckCoinChangeListenr(this);
        mLayoutReduce = findViewById(R.id.layout_reduce_time);
        mLayoutReduce.setOnClickListener(this);
        // Seeds the countdown in seconds; after this, only watchRewardVideoOver replaces it
        // wholesale.
        mRefreshTime = JiController.getsInstance().getRandomCoinRefreshRemainTime();
    }

    private void refreshTime() {
        boolean isABTest = Utils.isABTest();
        // Smallest remaining time, in seconds, at which shortening is still offered: 60 under the
        // AB test, else 600. The same bound is the minimum gap since the last shortening.
        long minTime = (isABTest) ? 60 * 1000 / 1000 : 10 * 60 * 1000 / 1000;

        // The seconds are split into days, hours, minutes and seconds so that only the minute and
        // second within the hour are shown. For example, 3725 gives day 0, hour 1, min 2, sec 5
        // and the text 02:05.
        long day = mRefreshTime / DAY_SEC;
        long hour = mRefreshTime / 3600 - day * 24;
        long min = mRefreshTime / 60 - day * 24 * 60 - hour * 60;
        long sec = mRefreshTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        // The text uses the value from before this decrement. Once the decremented value hits 0,
        // the countdown restarts at 300 seconds under the AB test or 3600 otherwise.
        mRefreshTime--;
        if (mRefreshTime == 0) {
            mRefreshTime = (Utils.isABTest()) ? 5 * 60 * 1000 / 1000 : 60 * 60 * 1000 / 1000;
        }
        mTvRefreshTime.setText(new SpanUtils().append(minStr + ":" + secStr)
                .setForegroundColor(getContext().getResources().getColor(R.color.color_coin)).appendSpace(2).append(getContext().getResources().getString(R.string.refresh_time)).create());
        // Below minTime the button hides on every tick; at or above it, visibility is recomputed
        // only when the minute changes.
        if (mRefreshTime >= minTime) {
            if (min != mLastMin) {
                mLastMin = min;
                // The default of 1 stands for no recorded shortening, so the gap since it is large
                // and never blocks the button.
                long reduceTime = PrefsStore.get("key_reduce_time", 1L);
                long localTime = Utils.getLocalTime();
                if ((localTime - reduceTime) / 1000 > minTime && mCoinCount==0) {
                    mLayoutReduce.setVisibility(VISIBLE);
                } else {
                    mLayoutReduce.setVisibility(GONE);
                }
            }
        } else {
            mLayoutReduce.setVisibility(GONE);
        }
    }

    public void refreshCoin(long delayTime) {
        if (mLuckCoinLayout != null) {
            mLuckCoinLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLuckCoinLayout.refreshCoin();
                }
            }, delayTime);
        }
    }

    public void setTodayProgress(int time) {
        if (mLuckCoinLayout != null) {
            mLuckCoinLayout.setTodayProgress(time);
        }
    }

    /**
     * 减少剩余时间
     * 一定时间内只能减少一次
     */
    private void reduce10MinTime() {
        // Loading a video needs an Activity, so any other context does nothing. Taps within 3
        // seconds of the last accepted one are ignored. The registration here is undone in
        // watchRewardVideoOver after a successful watch.
        if (mContext instanceof Activity) {
            long now = Utils.getLocalTime();
            if ((now - mLastClickTime) > 3 * 1000) {
                mLastClickTime = now;
                RewardManager.getInstance().registerRewardObservers(this);
                StaticsHelper.LUCKYGOLD_RADOM_VEDIO_SHOW();
                RewardManager.getInstance().loadRewardView((Activity) mContext, TAG, 0, null, null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLuckTask == null) {
            mLuckTask = new LuckTask();
        }
        // start clears pending ticks before posting, so only one once-a-second loop runs even if
        // start is called again.
        mLuckTask.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLuckTask != null) {
            // mHandler is always set whenever mLuckTask is, because start creates it. Clearing the
            // queue stops the tick loop for the detached view.
            mHandler.removeCallbacksAndMessages(null);
            mLuckTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLayoutReduce) {
            // Shortening is refused while JiController reports the clock wrong; the toast names a
            // network error when offline, else a time error.
            if (!JiController.getsInstance().isTimeCorrect()) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {

                    Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.time_error), Toast.LENGTH_LONG).show();
                }
                return;
            }
            StaticsHelper.LUCKYGOLD_SUBTIME_CLICK();
            reduce10MinTime();
        }
    }

    @Override
    public void loadRewardVideo(String tag, boolean b, String msg) {
    }

    @Override
    public void watchRewardVideoOver(String tag, boolean success, long rewardMoney, String taskId, String msg) {
        // Only results for this widget's own tag count. A failed watch leaves the observer
        // registered and the countdown unchanged.
        if (TextUtils.equals(tag, TAG)) {
            if (success) {
                RewardManager.getInstance().unRegisterRewardObservers(this);
                long speedTime = JiController.getsInstance().speedRandomCoinRefreshTime();
                mRefreshTime = speedTime;
                // Records when shortening happened so that refreshTime and coinChange can enforce
                // the minTime gap before offering it again.
                PrefsStore.put("key_reduce_time", Long.valueOf(Utils.getLocalTime()));
                // Restarting posts a tick at once, so the shortened time shows without waiting for
                // the pending tick.
                if (mLuckTask != null) {
                    mLuckTask.start();
                }
            }
        }
    }

    @Override
    public void coinChange(int count) {
        mCoinCount = count;
        // Same test as in refreshTime, but run on every count change, and it also asks
        // LuckCoinLayout for its live count.
        if (count == 0) {
            boolean isABTest = Utils.isABTest();
            long minTime = (isABTest) ? 60 * 1000 / 1000 : 10 * 60 * 1000 / 1000;
            long reduceTime = PrefsStore.get("key_reduce_time", 1L);
            long localTime = Utils.getLocalTime();
            if ((localTime - reduceTime) / 1000 > minTime && mLuckCoinLayout.getCoinCount() == 0) {
                mLayoutReduce.setVisibility(VISIBLE);
            } else {
                mLayoutReduce.setVisibility(GONE);
            }
        } else {
            mLayoutReduce.setVisibility(GONE);
        }
    }

    /**
     * Ticks refreshTime once a second by reposting itself through mHandler until detach clears the
     * queue.
     */
    class LuckTask implements Runnable {
        public void start() {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(this);
        }

        @Override
        public void run() {
            refreshTime();
            mHandler.postDelayed(this, 1000);
        }
    }
}
