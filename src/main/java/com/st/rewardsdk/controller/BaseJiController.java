/*
 * Keeps the task data listeners and passes each finish or collect report to the data source that a
 * subclass returns from getJiData, then tells the listeners what changed. Every report first
 * checks that the data source exists and that its task or achievement map holds the id. If not,
 * the call does nothing and no listener hears of it. An accepted finish always leads to
 * onTaskNewReward. A collection leads to onAllRewardCollected only when neither tasks nor
 * achievements have anything left to collect. mTaskRunnable and startScheduleRefreshCoinTask form
 * a loop: each run notifies the listeners and then asks the subclass to schedule the next run.
 */
package com.st.rewardsdk.controller;

import android.os.Handler;
import android.os.Looper;

import com.st.rewardsdk.ITaskData;
import com.st.rewardsdk.data.interf.IBaseJiData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the task data listeners and passes task and achievement reports to the data layer. Ids
 * that the loaded config does not hold are ignored.
 */
public abstract class BaseJiController implements IBaseJiController {
    /**
     * Bound to the main looper, so runnables posted here run on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can unregister itself from inside a callback without breaking
     * the loops over this list.
     */
    private final List<ITaskData> mListeners = new CopyOnWriteArrayList<>();

    /** 金币刷新定时任务：通知监听者后重新计时 */
    protected Runnable mTaskRunnable = new Runnable() {
        @Override
        public void run() {
            for (ITaskData l : mListeners) {
                l.onRefreshCoin();
            }
            // Scheduling again from inside run keeps the refresh repeating; the subclass decides
            // when the next run happens.
            startScheduleRefreshCoinTask();
        }
    };

    protected abstract IBaseJiData getJiData();

    protected abstract void startScheduleRefreshCoinTask();

    @Override
    public void registerTaskDataChangeListener(ITaskData data) {
        // Null and duplicate listeners are dropped, so each listener hears each event once.
        if (data != null && !mListeners.contains(data)) {
            mListeners.add(data);
        }
    }

    @Override
    public void unRegisterTaskDataChangeListener(ITaskData data) {
        mListeners.remove(data);
    }

    /** Called by the data layer whenever the coin balance changes. */
    public void notifyCoinChange(long coin) {
        for (ITaskData l : mListeners) {
            l.onCoinChange(coin);
        }
    }

    @Override
    public void collectTaskReward(String taskId) {
        IBaseJiData data = getJiData();
        // The same guard opens every report: an unknown id, a missing data source or a missing map
        // ends the call before the data layer sees it.
        if (data == null || data.getUserTaskMap() == null || !data.getUserTaskMap().containsKey(taskId)) {
            return;
        }
        data.collectTaskReward(taskId);
        // Checked only after the data layer has recorded the collection, so the answer already
        // includes this collection.
        notifyIfAllCollected(data);
    }

    @Override
    public void taskFinish(String taskId) {
        IBaseJiData data = getJiData();
        if (data == null || data.getUserTaskMap() == null || !data.getUserTaskMap().containsKey(taskId)) {
            return;
        }
        data.taskFinish(taskId);
        // The returned task is ignored; listeners are told on every accepted finish.
        notifyNewReward();
    }

    @Override
    public void collectAchievementReward(String achievementId) {
        IBaseJiData data = getJiData();
        if (data == null || data.getUserAchievementMap() == null
                || !data.getUserAchievementMap().containsKey(achievementId)) {
            return;
        }
        data.collectAchievementReward(achievementId);
        notifyIfAllCollected(data);
    }

    @Override
    public void achievementFinish(String achievementId) {
        IBaseJiData data = getJiData();
        if (data == null || data.getUserAchievementMap() == null
                || !data.getUserAchievementMap().containsKey(achievementId)) {
            return;
        }
        data.achievementFinish(achievementId);
        notifyNewReward();
    }

    private void notifyNewReward() {
        for (ITaskData l : mListeners) {
            l.onTaskNewReward();
        }
    }

    private void notifyIfAllCollected(IBaseJiData data) {
        if (!data.hasUncollectedTask() && !data.hasUncollectedAchievement()) {
            for (ITaskData l : mListeners) {
                l.onAllRewardCollected();
            }
        }
    }
}
