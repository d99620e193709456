/*
 * Keeps the reward configuration and the current user's tasks and achievements in memory, while
 * their counters live in the RewardSp created by init. The task JSON in taskStr and the reward
 * strings come from outside this class and are turned into lists and maps by the parse methods.
 * Each state refresh reads the stored counters and sets a DONE, TO_BE_COLLECTED or UNDO state on
 * the shared JiTask and Achievement objects. The finish and collect methods write to storage
 * first, then refresh state, then return the object from the id-keyed map. Play time reported on
 * activity pause builds up in storage and becomes the minute count of the play_times_long_reward
 * task.
 */
package com.st.rewardsdk.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.snail.utilsdk.LogUtils;
import com.st.basesdk.SdkManager;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.data.interf.IBaseJiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJiData extends ActivityLifeData implements IBaseJiData {

    /**
     * Null until init runs. updateTaskState returns false while it is null, so parseUserTask
     * called before init keeps no tasks at all.
     */
    protected RewardSp mSp;

    /**
     * A value of -1 in these fields means not set. getJiAB only asks the AB SDK when the ID is
     * above zero.
     */
    protected int mRewardAdPosition = -1;
    protected int mNativeAdPosition = -1;
    protected int mJiABServerID = -1;
    protected String mExtraUrl = "";

    // 任务
    protected String taskStr;

    //签到奖励
    protected List<Integer> mSignReward;
    //连续签到奖励
    protected List<Integer> mInsistReward;
    //成就奖励
    protected Map<Integer, Integer> mAchievementReward;
    //当前用户的任务
    protected List<JiTask> mUserTask;
    /**
     * Keyed by task id and holds the same JiTask instances as mUserTask, so a state change made
     * through the map also shows in the list.
     */
    protected Map<String, JiTask> mUserTaskMap;
    //当前用户的成就
    protected List<Achievement> mUserAchievement;
    /**
     * Keyed by achievement id and holds the same instances as mUserAchievement.
     */
    protected Map<String, Achievement> mUserAchievementMap;

    protected Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        // Must run before any parse, finish or collect call, since all of them read mSp.
        mSp = new RewardSp(context);
    }

    @Override
    public boolean isTimeCorrect() {
        return mSp.isTimeCorrect();
    }

    @Override
    public RewardSp getRewardSp() {
        return mSp;
    }

    @Override
    public int getNativeAdPosition() {
        return mNativeAdPosition;
    }

    @Override
    public int getRewardAdPosition() {
        return mRewardAdPosition;
    }

    @Override
    public int getJiABServerID() {
        return mJiABServerID;
    }

    @Override
    public String getExtraUrl() {
        return mExtraUrl;
    }

    @Override
    public JiAB getJiAB() {
        if (mJiABServerID > 0) {
            // Returns null when the ID is not configured, so callers must handle a null model.
            return SdkManager.getInstance().getAbSdk().getModel(mJiABServerID, JiAB.class);
        } else {
            LogUtils.d(JiController.TAG, "jiab业务ID未配置");
        }
        return null;
    }

    @Override
    public List<Integer> getSignReward() {
        return mSignReward;
    }

    @Override
    public List<Integer> getInsistReward() {
        return mInsistReward;
    }

    @Override
    public Map<Integer, Integer> getAchievementRewardMap() {
        return mAchievementReward;
    }

    @Override
    public JiTask collectTaskReward(String id) {
        // The id must be in mUserTaskMap or this throws NullPointerException. The collection is
        // stored first so that updateTaskState sees the new collect count.
        mSp.collectTaskReward(id, mUserTaskMap.get(id).getTimesNeededPerReward());
        //获取任务奖励金币数
        int coin = getTaskRewardCoin(id);
        mSp.addCoin(coin);
        // Recomputes the cached state from the counters just written, so the returned task
        // reflects this collection.
        updateTaskState(id);
        JiTask ut = mUserTaskMap.get(id);
        LogUtils.d(JiController.TAG, "任务奖励领取后状态:" + ut.toString());
        return ut;
    }

    @Override
    public JiTask taskFinish(String id) {
        // The finish is stored before the refresh. The id must be in the map, because the log line
        // dereferences the result.
        mSp.saveTaskFinish(id);
        updateTaskState(id);
        JiTask ut = mUserTaskMap.get(id);
        LogUtils.d(JiController.TAG, "任务完成后状态:" + ut.toString());
        return ut;
    }

    @Override
    public Achievement collectAchievementReward(String id) {
        // Achievements can be collected only once. updateAchievementState treats one collect as
        // DONE.
        mSp.collectAchievementReward(id);
        //获取成就奖励金币数
        int coin = getAchievementRewardCoin(id);
        mSp.addCoin(coin);
        updateAchievementState(id);
        Achievement at = mUserAchievementMap.get(id);
        LogUtils.d(JiController.TAG, "成就奖励领取后状态:" + at.toString());
        return at;
    }

    @Override
    public Achievement achievementFinish(String id) {
        mSp.saveAchievementFinish(id);
        updateAchievementState(id);
        Achievement at = mUserAchievementMap.get(id);
        LogUtils.d(JiController.TAG, "成就达成后状态:" + at.toString());
        return at;
    }

    @Override
    public Map<String, JiTask> getUserTaskMap() {
        return mUserTaskMap;
    }

    @Override
    public Map<String, Achievement> getUserAchievementMap() {
        return mUserAchievementMap;
    }

    @Override
    public boolean hasUncollectedAchievement() {
        // Returns false when achievements were never parsed or the list is empty.
        if (mUserAchievement == null || mUserAchievement.size() == 0) {
            return false;
        }
        boolean has = false;
        for (Achievement a : mUserAchievement) {
            if (a.getTaskState() == TaskState.TO_BE_COLLECTED) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public boolean hasUncollectedTask() {
        // Returns false when tasks were never parsed or the list is empty.
        if (mUserTask == null || mUserTask.size() == 0) {
            return false;
        }
        boolean has = false;
        for (JiTask t : mUserTask) {
            if (t.getTaskState() == TaskState.TO_BE_COLLECTED) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * 如果打开日期发生变化，重置所有非新手任务的状态
     */
    @Override
    public void checkIfNeedResetData() {
        // The day change is decided by RewardSp. When the day is unchanged, nothing is reset.
        if (needResetTask()) {
            LogUtils.d(JiController.TAG, "！！！！！日期发生了变化，重置每日任务数据");
            if (!TextUtils.isEmpty(taskStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(taskStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Objects parsed here serve only for the id and the new-user flag.
                        // updateTaskState(id) refreshes the instance held in mUserTaskMap.
                        JiTask ut = new JiTask(jsonObject);
                        // New-user tasks keep their progress across days. Every other task has its
                        // stored counters reset.
                        if (!ut.isNewUserTask()) {
                            //重置任务状态
                            String id = ut.getId();
                            mSp.resetTaskStateDueToDayChange(id);
                            updateTaskState(id);
                            LogUtils.d(JiController.TAG, "重置任务【" + ut.getTaskName() + "】");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.d(JiController.TAG, "日期未发生了变化，不需要重置数据");
        }
    }

    //只有跨天之后才需要重置任务完成数
    private boolean needResetTask() {
        return mSp.isJiOpenDayChange();
    }

    protected void parseUserTask(Context context) {
        if (!TextUtils.isEmpty(taskStr)) {
            // Created on first use and kept across calls rather than replaced.
            if (mUserTask == null) {
                mUserTask = new ArrayList<>();
            }
            if (mUserTaskMap == null) {
                mUserTaskMap = new HashMap<>();
            }
            try {
                JSONArray jsonArray = new JSONArray(taskStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JiTask ut = new JiTask(jsonObject);
                    // Under the AB test the play-time task needs one unit per reward instead of
                    // the configured count, and this is applied before its state is computed.
                    if (ut != null && "play_times_long_reward".equals(ut.getId()) && Utils.isABTest()) {
                        //如果是AB测试
                        ut.setTimesNeededPerReward(1); //每分钟完成一次
                    }
                    // A task is kept only when updateTaskState returns true, which needs mSp to be
                    // set.
                    if (updateTaskState(ut)) {
                        LogUtils.d(JiController.TAG, "解析到任务：" + ut.getId());
                        mUserTask.add(ut);
                        mUserTaskMap.put(ut.getId(), ut);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void parseUserAchievement(String achievementStr) {
        if (!TextUtils.isEmpty(achievementStr)) {
            if (mUserAchievement == null) {
                mUserAchievement = new ArrayList<>();
            }
            if (mUserAchievementMap == null) {
                mUserAchievementMap = new HashMap<>();
            }
            try {
                JSONArray jsonArray = new JSONArray(achievementStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Achievement ut = new Achievement(jsonObject);
                    // Unlike tasks, achievements are added no matter what. A later entry with the
                    // same id replaces the map value but still adds to the list.
                    updateAchievementState(ut);
                    mUserAchievement.add(ut);
                    mUserAchievementMap.put(ut.getId(), ut);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void parseInsistReward(String insistReward) {
        if (!TextUtils.isEmpty(insistReward)) {
            if (mInsistReward == null) {
                mInsistReward = new ArrayList<>();
            } else {
                mInsistReward.clear();
            }
            // With "[10, 20, 30]", removing the brackets and spaces gives "10,20,30", which parses
            // to 10, 20, 30. With "[]" one empty piece is left, and parseInt throws
            // NumberFormatException, which is not caught.
            insistReward = insistReward.replace("[", "");
            insistReward = insistReward.replace("]", "");
            insistReward = insistReward.replaceAll(" ", "");
            String[] split = insistReward.split(",");
            for (String s : split) {
                mInsistReward.add(Integer.parseInt(s));
            }
        }
    }

    protected void parseSignReward(String signReward) {
        if (!TextUtils.isEmpty(signReward)) {
            if (mSignReward == null) {
                mSignReward = new ArrayList<>();
            } else {
                mSignReward.clear();
            }
            // Same format as parseInsistReward. For example, "[5, 5, 10]" becomes the list 5, 5,
            // 10.
            signReward = signReward.replace("[", "");
            signReward = signReward.replace("]", "");
            signReward = signReward.replaceAll(" ", "");
            String[] split = signReward.split(",");
            for (String s : split) {
                mSignReward.add(Integer.parseInt(s));
            }
        }
    }

    protected void parseAchievementReward(String achievementReward) {
        if (!TextUtils.isEmpty(achievementReward)) {
            if (mAchievementReward == null) {
                mAchievementReward = new HashMap<>();
            } else {
                mAchievementReward.clear();
            }
            try {
                JSONArray jsonArray = new JSONArray(achievementReward);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optInt gives 0 for a missing field, so such an entry maps type 0 to its
                    // reward. A repeated ach_type keeps the last reward.
                    int key = jsonObject.optInt("ach_type");
                    int value = jsonObject.optInt("reward");
                    mAchievementReward.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * 任务状态处理
     * */
    private void updateTaskState(String key) {
        // Does nothing before parsing, or when the id is not in the map.
        if (mUserTaskMap == null) {
            return;
        }
        JiTask ut = mUserTaskMap.get(key);
        updateTaskState(ut);
    }

    /**
     * 返回任务是否有效
     */
    private boolean updateTaskState(JiTask ut) {
        if (ut == null) {
            return false;
        }
        if (mSp == null) {
            return false;
        }
        // Example with limit 3 and 5 needed per reward: collected 3 gives DONE. Collected 1 with 5
        // finished gives TO_BE_COLLECTED. Collected 1 with 2 finished gives UNDO.
        int collectTimes = mSp.getCollectTaskRewardTimes(ut.getId());
        int limitTimes = ut.getRewardTimesLimit();
        int finishedTimes = mSp.getTaskFinishedTimes(ut.getId());
        int singleTimes = ut.getTimesNeededPerReward();
        ut.setTaskFinishAt(mSp.getTaskFinishAt(ut.getId()));
        // Checked first, so a task that hit its collect limit shows DONE even if it has more
        // finishes.
        if (collectTimes >= limitTimes) {
            //已完成（已领取）
            ut.setTimesCollected(limitTimes);
            // For DONE and TO_BE_COLLECTED, the finished count shown is capped at the per-reward
            // requirement.
            ut.setTimesFinished(singleTimes);
            ut.setTaskState(TaskState.DONE);
        } else if (finishedTimes >= singleTimes) {
            //待领取
            ut.setTimesCollected(collectTimes);
            ut.setTimesFinished(singleTimes);
            ut.setTaskState(TaskState.TO_BE_COLLECTED);
        } else {
            ut.setTimesCollected(collectTimes);
            ut.setTimesFinished(finishedTimes);
            ut.setTaskState(TaskState.UNDO);
        }
        // Once mSp exists, true is returned whatever state was picked.
        return true;
    }

    private void updateAchievementState(String key) {
        if (mUserAchievementMap == null) {
            return;
        }
        Achievement ut = mUserAchievementMap.get(key);
        updateAchievementState(ut);
    }

    private void updateAchievementState(Achievement at) {
        if (at == null) {
            return;
        }
        // Unlike tasks, the finish time is not read here, only the time the reward was collected.
        int collectTimes = mSp.getCollectAchievementRewardTimes(at.getId());
        int finishedTimes = mSp.getAchievementFinishedTimes(at.getId());
        at.setRewardCollectAt(mSp.getAchievementCollectAt(at.getId()));
        // Any one collect marks the achievement DONE. Any one finish without a collect marks it
        // TO_BE_COLLECTED.
        if (collectTimes >= 1) {
            //已完成（已领取）
            at.setTaskState(TaskState.DONE);
        } else if (finishedTimes >= 1) {
            //待领取
            at.setTaskState(TaskState.TO_BE_COLLECTED);
        } else {
            at.setTaskState(TaskState.UNDO);
        }
    }

    private void updateResumeGameTask(long totalSec) {
        if (mUserTaskMap == null) {
            return;
        }
        JiTask mResumeTask = mUserTaskMap.get("play_times_long_reward");
        if (mResumeTask != null) {
            // Whole minutes from the running total, capped at the per-reward requirement. For
            // example, 250 seconds gives 4 minutes, and with a requirement of 3 that becomes 3.
            int mins = (int) (totalSec / 60);
            mins = Math.min(mins, mResumeTask.getTimesNeededPerReward());
            // Stores the absolute minute count, replacing the earlier value rather than adding to
            // it.
            mSp.setTaskFinishTimes("play_times_long_reward", mins);
            mResumeTask.setTimesFinished(mins);
            // Refreshes the state after the count is written, so reaching the requirement moves
            // the task to TO_BE_COLLECTED.
            updateTaskState(mResumeTask);
            LogUtils.d(JiController.TAG, "时长任务添加后状态:" + mResumeTask);
        }
    }

    @Override
    public void addPlayTimeLongDueToActivityPause(long playTimeBySecs) {
        //因为activity pause导致的时长增加
        long totalResumeGameSec = mSp.addPlayTimeLong(playTimeBySecs);
        updateResumeGameTask(totalResumeGameSec);
    }

    @Override
    public int getTaskRewardCoin(String key) {
        try {
            // An unknown id or unparsed tasks cause a NullPointerException, which is caught, and 0
            // coins are returned.
            return mUserTaskMap.get(key).getRewardNum();
        } catch (Exception e) {
            LogUtils.e(JiController.TAG, "获取每日任务奖励金币数出错:" + e.toString());
        }
        return 0;
    }

    @Override
    public int getAchievementRewardCoin(String key) {
        try {
            int type = mUserAchievementMap.get(key).getAchType();
            // When the type has no configured reward, unboxing null throws. The exception is
            // caught, and the method returns 0.
            return mAchievementReward.get(type);
        } catch (Exception e) {
            LogUtils.e(JiController.TAG, "获取成就奖励金币数出错:" + e.toString());
        }
        return 0;
    }
}
