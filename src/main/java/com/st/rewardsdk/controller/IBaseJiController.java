/*
 * Contract for registering task data listeners and for reporting, by id, that a task or
 * achievement was finished or its reward collected.
 */
package com.st.rewardsdk.controller;

import com.st.rewardsdk.ITaskData;

/**
 * Task and achievement reports, and the listeners told about them.
 */
public interface IBaseJiController {
    void registerTaskDataChangeListener(ITaskData data);

    void unRegisterTaskDataChangeListener(ITaskData data);

    void collectTaskReward(String taskId);

    void taskFinish(String taskId);

    void collectAchievementReward(String achievementId);

    void achievementFinish(String achievementId);
}
