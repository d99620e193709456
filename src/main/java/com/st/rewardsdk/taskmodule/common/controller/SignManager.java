/*
 * Connects sign-in views to SignDataManager's week list: it binds views as observers, handles
 * their day clicks, and broadcasts the list with a state code after each change (0 refresh, 1
 * signed, 2 doubled reward). A click first checks for a date rollover and, if there was one,
 * refreshes the rebuilt list instead of signing. Otherwise signDay either signs the day or starts
 * a reward video for a double reward. The video result returns through one reward observer, which
 * is registered just before loading and removes itself when the video ends.
 */
package com.st.rewardsdk.taskmodule.common.controller;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.bean.SignBean;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;
import com.st.rewardsdk.taskmodule.common.controller.impl.ISignView;
import com.st.rewardsdk.taskmodule.view.widget.SignView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsStore;

public class SignManager {
    private static final String TAG = SignManager.class.getSimpleName();

    private List<ISignView> observers = new ArrayList<>();

    private IRewardObserver mIRewardObserver;

    private static SignManager mSignManager;

    private SignManager() {
        // Forces the data singleton, and with it the stored week, to load before any view binds.
        SignDataManager.getInstance();
        mIRewardObserver = new IRewardObserver() {
            @Override
            public void loadRewardVideo(String adType, boolean isSuccess, String unitId) {

            }

            @Override
            public void watchRewardVideoOver(String adType, boolean isSuccess, long rewardNum, String unitId, String extra) {
                // Unregisters on every outcome, so each double-reward attempt registers the
                // observer again in signDay.
                RewardManager.getInstance().unRegisterRewardObservers(mIRewardObserver);

                if (isSuccess) {
                    SignBean bean = getTodayBean();
                    // With no entry for today, the views are only refreshed.
                    if (bean == null) {
                        update(0);
                        return;
                    }
                    bean.setReward(true);
                    SignDataManager.getInstance().saveBean(bean);

                    //签到双倍激励
                    update(2);
                    // Statistics use a one-based day number, so position 0 is reported as day 1.
                    StaticsHelper.CHECKIN_GOLD_REWARD_DOUBLE(rewardNum, bean.getPosition()+1);
                }
            }
        };
    }

    public static SignManager getInstance() {
        if (mSignManager == null) {
            mSignManager = new SignManager();
        }

        return mSignManager;
    }

    private boolean checkTimeOver() {
        return SignDataManager.getInstance().checkTimeOver();
    }

    public void bindSignView(ISignView iSignView) {
        if (iSignView == null) {
            return;
        }

        // A view that is already bound gets no second listener or data push.
        if (!observers.contains(iSignView)) {
            observers.add(iSignView);
            iSignView.bindData(SignDataManager.getInstance().getDataList());
            iSignView.bindOpSignViewListener(new SignView.OpSignViewListener() {
                @Override
                public void onSignViewDayClick(Activity activity, SignBean bean, String slotId) {
                    // A rolled-over date means the clicked entry belongs to the previous list, so
                    // the rebuilt list is shown instead of signing.
                    if (checkTimeOver()) {
                        update(0);
                    } else {
                        signDay(activity, bean, slotId);
                    }
                }
            });
        }
    }

    public void unBindSignView(ISignView iSignView) {
        if (iSignView == null) {
            return;
        }

        if (observers.contains(iSignView)) {
            observers.remove(iSignView);
        }
    }

    /**
     * 通知UI
     *
     * @param state 签到状态
     */
    public void update(int state) {
        for (ISignView iSignView : observers) {
            //通过签到状态更新UI
            iSignView.update(SignDataManager.getInstance().getDataList(), state);
        }
    }

    /**
     * 触发签到
     */
    private void signDay(Activity activity, SignBean bean, String slotId) {
        // Matches by position among entries dated the day the list was built; the clicked bean's
        // state picks the action, while the list entry is the one changed and saved.
        List<SignBean> list = SignDataManager.getInstance().getDataList();
        for (SignBean item : list) {
            if (SignDataManager.getInstance().isInSameDate(item) && item.getPosition() == bean.getPosition()) {
                // State 0 signs the day: the entry becomes 1, the stored count grows by one, and
                // the sign-in is reported and saved before the views update.
                if (bean.getState() == 0) {
                    //设置未签到状态为已签到
                    item.setState(1);
                    //保存签到天数
                    PrefsStore.put("sign_num", PrefsStore.getInt("sign_num", 0) + 1);

                    Toast.makeText(JiController.getsInstance().getContext(), "签到完毕", Toast.LENGTH_SHORT).show();

                    StaticsHelper.CHECKIN_GOLD_REWARD(bean.getRewardNum(), bean.getPosition()+1);
                    JiController.getsInstance().sign(item.getPosition());

                    SignDataManager.getInstance().saveBean(item);

                    //通知UI已签到
                    update(1);
                } else if (bean.getState() == 1 && item.isDouble()) {
                    // A signed day that can still be doubled starts a reward video, unless its
                    // reward flag is already set; the result arrives in mIRewardObserver.
                    if (item.isReward()) {
                        Log.e(TAG, "不可二次获取奖励");
                    } else {
                        //签到领取双倍奖励
                        RewardManager.getInstance().registerRewardObservers(mIRewardObserver);
                        RewardManager.getInstance().loadRewardView(activity, slotId, item.getRewardNum(), "normal_sign_task", null);
                    }
                }

                // Only the first matching entry is handled.
                break;
            }
        }
    }

    public boolean isSignToday() {
        // Rebuilding re-runs the rollover and streak checks before today's entry is read, and the
        // views are refreshed with the result.
        SignDataManager.getInstance().updateList();
        SignBean bean = getTodayBean();
        update(0);
        return bean.getState() == 1;
    }

    public SignBean getTodayBean() {
        return SignDataManager.getInstance().getCurrentDayBean();
    }
}
