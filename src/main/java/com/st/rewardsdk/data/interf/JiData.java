/*
 * Loads the reward system's remote configuration and answers the reward UI's queries on top of the
 * stored state that BaseJiData holds in mSp. Construction runs init, which reads ad positions and
 * the A/B id, picks the reward scheme, parses rewards, tasks and achievements, and marks the
 * system usable only if at least one task was parsed. Coin refresh timing works from a single
 * stored start time, measured against NTP time. Each getUserTask call filters, refreshes and
 * reorders the shared mUserTask list in place, so getUserTaskProgress reflects the tasks kept by
 * the last sort.
 */
package com.st.rewardsdk.data.interf;

import android.content.Context;

import com.snail.utilsdk.ConfigUtils;
import com.snail.utilsdk.LogUtils;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.data.bean.WithdrawBean;
import com.st.rewardsdk.data.impl.BaseJiData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdHolder;
import unnamed.AdManager;

public class JiData extends BaseJiData implements IJiData {

    /**
     * Set by init: true only when parsing produced a non-empty task list.
     */
    public boolean initSuccess = false;

    public JiData(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The product id from the base config names every config block used here, for example
        // "ji_<id>_ab" for ad and A/B settings and "ji_<id>a" or "ji_<id>b" for rewards.
        final String productPrefix = "ji_".concat(
                ConfigUtils.getBaseConfig(context).optString("productId"));

        JSONObject configJsonObject = ConfigUtils.getConfig(context, productPrefix.concat("_ab"));
        mRewardAdPosition = configJsonObject.optInt("ji_reward_position", -1);
        mNativeAdPosition = configJsonObject.optInt("ji_native_position", -1);
        mJiABServerID = configJsonObject.optInt("ji_ab");
        mExtraUrl = configJsonObject.optString("extra_url");

        // Scheme B is chosen only when an A/B object exists and its gold value type is 2; any
        // other case falls back to scheme A.
        String key;
        if (getJiAB() != null) {
            if (getJiAB().getGoldValueType() == 2) {
                key = productPrefix.concat("b");
                LogUtils.d(JiController.TAG, "ab下发采用方案B");
            } else {
                key = productPrefix.concat("a");
                LogUtils.d(JiController.TAG, "ab下发采用方案A");
            }
        } else {
            key = productPrefix.concat("a");
            LogUtils.d(JiController.TAG, "默认采用方案A");
        }

        configJsonObject = ConfigUtils.getConfig(context, key);
        String perSecondRewards = configJsonObject.optString("insist_rewards");
        String signRewards = configJsonObject.optString("sign_rewards");
        String achievementRewards = configJsonObject.optString("achievement_reward");
        String achievement = configJsonObject.optString("achievement");
        taskStr = configJsonObject.optString("task");

        // Runs before any parsing, so the reward and task parsers start from data that has already
        // been reset where needed.
        checkIfNeedResetData();

        parseInsistReward(perSecondRewards);
        parseSignReward(signRewards);
        parseAchievementReward(achievementRewards);
        parseUserTask(context);
        parseUserAchievement(achievement);

        if (mUserTask != null && mUserTask.size() > 0) {
            initSuccess = true;
            LogUtils.d(JiController.TAG, "任务系统初始化成功！！！！");
        } else {
            initSuccess = false;
        }

        startRecordGamePlayTime(context);
    }

    @Override
    public boolean initSuccess() {
        return initSuccess;
    }

    @Override
    public long getGainCoins() {
        return mSp.getCoin();
    }

    @Override
    public void addCoins(long coins) {
        mSp.addCoin(coins);
    }

    @Override
    public long getRandomCoinRefreshRemainTime() {
        long startRefreshTime = mSp.getCoinStartRefreshTime();
        long current = Utils.getNtpCurrentTime();
        long needRefreshTimeInterval = 60 * 60 * 1000L;
        if (Utils.isABTest()) {
            needRefreshTimeInterval = 5 * 60 * 1000L;
        }

        // Despite its name, this first holds the elapsed time since the stored start, in
        // milliseconds.
        long remainTime = (current - startRefreshTime);
        LogUtils.d(JiController.TAG, "距离现在已经过了" + remainTime / 1000L
                + "秒，刷新间隔时间:" + needRefreshTimeInterval / 1000L + "秒");

        // Example with the 60-minute interval: 1500 s elapsed gives 3600 - 1500 = 2100 s left;
        // 4000 s elapsed gives the full 3600 s.
        if (remainTime < needRefreshTimeInterval) {
            remainTime = needRefreshTimeInterval - remainTime;
        } else {
            remainTime = needRefreshTimeInterval;
        }

        // Reaching a full interval, whether because the period ran out or because no time has
        // passed yet, stores the current time as the new start, so the next countdown begins now.
        if (remainTime >= needRefreshTimeInterval) {
            mSp.saveCoinStartRefreshTime();
        }

        // Converted to seconds and clamped to the range 0 to the interval length.
        remainTime = Math.max(0, Math.min(remainTime / 1000L, needRefreshTimeInterval / 1000L));
        LogUtils.d(JiController.TAG, "当前金币剩余刷新时间为:" + remainTime + "秒");
        return remainTime;
    }

    @Override
    public boolean speedRandomCoinRefreshTime(long reduceTime) {
        long startRefreshTime = mSp.getCoinStartRefreshTime();
        long current = Utils.getNtpCurrentTime();
        long needReduceTimeInterval = 10 * 60 * 1000L;
        long needRefreshTimeInterval = 60 * 60 * 1000L;
        if (Utils.isABTest()) {
            needReduceTimeInterval = 1 * 60 * 1000L;
            needRefreshTimeInterval = 5 * 60 * 1000L;
        }

        // Elapsed time as it would be if the start were moved back by one reduction step.
        long remainTime = (current - (startRefreshTime - needReduceTimeInterval));

        // Refuses when one more step would use up the whole period. Example with 60-minute
        // periods: 45 minutes elapsed becomes 55, so the start moves back; 52 minutes elapsed
        // would become 62, so it returns false.
        if (remainTime >= needRefreshTimeInterval) {
            LogUtils.w(JiController.TAG, "当前剩余时间已经不足10分钟，不允许再减少，请耐心等待完...");
            return false;
        }

        // The parameter is reused to hold the new start time, which is the old start minus one
        // step and never below 0.
        reduceTime = Math.max(0, (startRefreshTime - needReduceTimeInterval));
        LogUtils.d(JiController.TAG, "减少等待时间10分钟");
        mSp.saveCoinStartRefreshTime(reduceTime);
        return true;
    }

    @Override
    public int getUserTaskProgress() {
        if (mUserTask == null || mUserTask.size() == 0) {
            return 0;
        }

        int doneTasks = 0;
        int availableTasks = 0;
        // The achievement hall entry is left out of both counts.
        for (JiTask p : mUserTask) {
            if ("achievement_hall".equals(p.getId())) {
                continue;
            }
            availableTasks++;
            if (p.getTaskState() == TaskState.DONE) {
                doneTasks++;
            }
        }
        // Float division truncated to a whole percent: 2 of 3 tasks gives 66. If every task is the
        // achievement hall, 0/0 is NaN, which casts to 0.
        int result = (int) ((doneTasks * 1.0f / (availableTasks * 1.0f)) * 100);
        LogUtils.d(JiController.TAG,
                "当前任务已完成：" + doneTasks + "/" + availableTasks + "=" + result);
        return result;
    }

    @Override
    public List<JiTask> getUserTask(Context context) {
        // Sorting first also refreshes countdowns and drops invalid tasks; the returned object is
        // the same list that the sort edits.
        sortUserTask();
        return mUserTask;
    }

    @Override
    public List<Achievement> getUserAchievement(Context context) {
        return mUserAchievement;
    }

    @Override
    public AdHolder getNativeAdSource() {
        // -1 means unconfigured; init reads a missing key as -1.
        if (mNativeAdPosition == -1) {
            return null;
        }
        return AdManager.getInstance().getAdSource(mNativeAdPosition);
    }

    /**
     * 过滤无效任务、更新倒计时后重新排序，依次为：
     * A：已经完成可以直接领取的
     * B：尚未完成的
     * C：已经完成已经领取的
     */
    private void sortUserTask() {
        if (mUserTask == null) {
            return;
        }

        List<JiTask> doneList = new ArrayList<>();
        List<JiTask> finishedList = new ArrayList<>();
        List<JiTask> undoList = new ArrayList<>();

        // Tasks skipped by a continue below are not re-added after the clear, so they leave
        // mUserTask for good.
        for (JiTask task : mUserTask) {
            boolean usable = true;
            long finishTime = task.getTaskFinishAt();

            if (task.isNewUserTask()) {
                // A new-user task stays only while it is unfinished (finish time -1) or was
                // finished on the current NTP day.
                usable = (finishTime == -1 || mSp.isSameDayWithNtpTime(finishTime));
                LogUtils.d(JiController.TAG,
                        "新用户任务【" + task.getTaskName() + "】状态有效:" + usable);
                if (!usable) {
                    continue;
                }
            }

            // A forcibly invalidated task remains visible for the rest of the day it was finished,
            // then disappears.
            if (mSp.isTaskForceInvalid(task.getId()) && !mSp.isSameDayWithNtpTime(finishTime)) {
                LogUtils.d(JiController.TAG, "任务【" + task.getTaskName()
                        + "】已经被全部完成，强制设为无效");
                continue;
            }

            long rewardCollectAt = mSp.getTaskRewardCollectAt(task.getId());
            task.setTaskRewardCollectAt(rewardCollectAt);

            // The countdown applies only to tasks with a reward interval that still have
            // collections left.
            if (task.getRewardInterval() > 0
                    && task.getTimesCollected() < task.getRewardTimesLimit()) {
                long interval = task.getRewardInterval() * 60 * 1000L;
                if (Utils.isABTest()) {
                    interval = 60 * 1000L;
                }

                long current = Utils.getNtpCurrentTime();
                // Seconds until the next collection. Example: a 30-minute interval collected 1000
                // s ago gives (1,800,000 - 1,000,000) / 1000 = 800.
                long remainTime = (interval - (current - rewardCollectAt)) / 1000L;

                LogUtils.d(JiController.TAG, "任务【" + task.getTaskName()
                        + "】上一次奖励收集距离现在过了" + (current - rewardCollectAt) / 1000L + "秒");

                if (remainTime > 0) {
                    if (Utils.isABTest()) {
                        remainTime = Math.max(0, Math.min(remainTime, 60L));
                    }
                    task.setTimesUntilNextReward(remainTime);
                    LogUtils.d(JiController.TAG, "任务【" + task.getTaskName()
                            + "】距离下一次可收集还需要" + remainTime + "秒");
                } else {
                    task.setTimesUntilNextReward(0);
                }

                // A countdown task whose wait has run out is marked finished and made ready to
                // collect.
                if (task.isCountDownTask() && remainTime <= 0) {
                    taskFinish(task.getId());
                    task.setTaskState(TaskState.TO_BE_COLLECTED);
                }
            } else {
                task.setTimesUntilNextReward(0);
            }

            // The hall's state comes only from whether any achievement is waiting to be collected,
            // which overrides any earlier state.
            if ("achievement_hall".equals(task.getId())) {
                if (hasUncollectedAchievement()) {
                    task.setTaskState(TaskState.TO_BE_COLLECTED);
                } else {
                    task.setTaskState(TaskState.UNDO);
                }
            }

            if (task.getTaskState() == TaskState.DONE) {
                doneList.add(task);
            } else if (task.getTaskState() == TaskState.TO_BE_COLLECTED) {
                finishedList.add(task);
            } else {
                undoList.add(task);
            }
        }
        // Each list is inserted at the front, so the last insert ends up first. The final order is
        // ready to collect, then not done, then already collected.
        mUserTask.clear();

        if (doneList != null && doneList.size() > 0) {
            mUserTask.addAll(0, doneList);
        }

        if (undoList != null && undoList.size() > 0) {
            mUserTask.addAll(0, undoList);
        }

        if (finishedList != null && finishedList.size() > 0) {
            mUserTask.addAll(0, finishedList);
        }
    }

    @Override
    public long getLastSignRemindTime() {
        return mSp.getLastSignRemindTime();
    }

    @Override
    public void setLastSignRemindTime(long time) {
        mSp.saveLastSignRemindTime(time);
    }

    @Override
    public long getUserTotalPlayGameTimeLong() {
        long playTime = getRealTimeLong();
        // When the stored time check fails, the running session is not counted and only the saved
        // total is returned.
        if (!mSp.isTimeCorrect()) {
            playTime = 0;
        }
        return mSp.getUserTotalPlayTimeLong() + playTime;
    }

    @Override
    public void forceSetTaskInvalid(String taskId) {
        mSp.forceSetTaskInvalid(taskId);
    }

    @Override
    public void recordWithdraw(WithdrawBean bean) {
        mSp.withdraw(bean);
    }

    @Override
    public List<WithdrawBean> getWithdrawHistory() {
        return mSp.getWithdrawHistory();
    }
}
