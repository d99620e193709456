/*
 * Models one reward task. The constructor reads its fixed settings from a JSON object, while the
 * counters, timestamps and TaskState are plain mutable fields that other code updates through the
 * setters. No setter checks its argument or keeps the fields consistent with each other, so
 * callers own those rules.
 */
package com.st.rewardsdk.data.bean;

import org.json.JSONObject;

/**
 * Description : 任务实体
 */
public class JiTask {

  String id;                    // 任务ID
  String taskName;              // 任务名称
  String subTitle;              // 任务副标题
  String img;                   // 图片
  int rewardTimesLimit;         // 奖励次数上限
  int timesNeededPerReward;     // 完成多少次任务可以获得金币
  int rewardNum;                // 获得金币数
  int rewardInterval;           // 任务完成后距离下次领取需要等待的间隔
  int userType;                 // 0-所有用户都可以看，1-仅新用户
  boolean isNewUserTask;        // 是否新用户任务

  boolean isCountDownTask = false; // 是否是倒计时任务

  String broadcastAction = "";        // task 发出的广播 action

  // 任务的状态
  int timesCollected;           // 任务已领取多少次
  int timesFinished;            // 任务已完成多少次
  /**
   * The initial value is -1, kept until setTaskFinishAt is called; taskRewardCollectAt below
   * starts the same way.
   */
  long taskFinishAt = -1L;                  //任务完成时间
  long taskRewardCollectAt = -1L;          //任务领取时间
  //距离下次领取倒计时时间
  long timesUntilNextReward = 0;
  TaskState taskState;                // 任务状态

  /**
   * With a null json, each field keeps its initializer or Java default, and taskState stays null
   * rather than UNDO, so getTaskState can return null. Missing keys default to a limit of one
   * reward and one completion per reward, no interval, reward_num -1 and user_type -1; optString
   * yields an empty string for a missing key.
   */
  public JiTask(JSONObject json) {
    if (json != null) {
      id = json.optString("id");
      taskName = json.optString("task_name");
      subTitle = json.optString("sub_title");
      img = json.optString("img");
      rewardTimesLimit = json.optInt("count_limit", 1);
      timesNeededPerReward = json.optInt("times_needed", 1);
      rewardNum = json.optInt("reward_num", -1);
      rewardInterval = json.optInt("reward_interval", 0);
      userType = json.optInt("user_type", -1);
      isCountDownTask = json.optBoolean("count_down_task", false);
      broadcastAction = json.optString("broadcast_action");

      // Derived once here: only user_type 1 makes a new-user task, so the default -1 and 0 both
      // give false. Since userType has no setter, this value never changes afterwards.
      isNewUserTask = userType == 1;

      //初始化状态
      taskState = TaskState.UNDO;
    }
  }

  public String getId() {
    return id;
  }

  public String getTaskName() {
    return taskName;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getImg() {
    return img;
  }

  public int getRewardTimesLimit() {
    return rewardTimesLimit;
  }

  public int getTimesNeededPerReward() {
    return timesNeededPerReward;
  }

  /**
   * The only setter for a configured value; it overrides the JSON times_needed without checking
   * that the new value is positive.
   */
  public void setTimesNeededPerReward(int timesNeededPerReward) {
      this.timesNeededPerReward = timesNeededPerReward;
  }

  public int getRewardNum() {
    return rewardNum;
  }

  public int getUserType() {
    return userType;
  }

  public boolean isCountDownTask() {
    return isCountDownTask;
  }

  public String getBroadcastAction() {
    return broadcastAction;
  }

  public boolean isNewUserTask() {
    return isNewUserTask;
  }

  public int getTimesFinished() {
    return timesFinished;
  }

  public int getTimesCollected() {
    return timesCollected;
  }

  public TaskState getTaskState() {
    return taskState;
  }

  public int getRewardInterval() {
    return rewardInterval;
  }

  public long getTaskRewardCollectAt() {
    return taskRewardCollectAt;
  }

  //这个时间实际是距离下次领取奖励能倒计时时间
  public long getTimesUntilNextReward() {
    return timesUntilNextReward;
  }

  public void setTimesFinished(int timesFinished) {
    this.timesFinished = timesFinished;
  }

  public void setTimesCollected(int timesCollected) {
      this.timesCollected = timesCollected;
  }

  public void setTaskState(TaskState taskState) {
    this.taskState = taskState;
  }

  public long getTaskFinishAt() {
    return taskFinishAt;
  }

  public void setTaskFinishAt(long taskFinishAt) {
      this.taskFinishAt = taskFinishAt;
  }

  public void setTaskRewardCollectAt(long taskRewardCollectAt) {
    this.taskRewardCollectAt = taskRewardCollectAt;
  }

  public void setTimesUntilNextReward(long timesUntilNextReward) {
      this.timesUntilNextReward = timesUntilNextReward;
  }

  /**
   * Omits isCountDownTask and broadcastAction, so two tasks that differ only in those print the
   * same.
   */
  @Override public String toString() {
    return "JiTask{" +
        "id='" + id + '\'' +
        ", taskName='" + taskName + '\'' +
        ", subTitle='" + subTitle + '\'' +
        ", img='" + img + '\'' +
        ", rewardTimesLimit=" + rewardTimesLimit +
        ", timesNeededPerReward=" + timesNeededPerReward +
        ", rewardNum=" + rewardNum +
        ", rewardInterval=" + rewardInterval +
        ", userType=" + userType +
        ", isNewUserTask=" + isNewUserTask +
        ", timesCollected=" + timesCollected +
        ", timesFinished=" + timesFinished +
        ", taskFinishAt=" + taskFinishAt +
        ", taskRewardCollectAt=" + taskRewardCollectAt +
        ", timesUntilNextReward=" + timesUntilNextReward +
        ", taskState=" + taskState +
        '}';
  }
}
