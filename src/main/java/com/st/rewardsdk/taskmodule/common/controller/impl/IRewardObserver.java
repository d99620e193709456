/*
 * isLoad carries the load result; isOver says whether the video paid out, along with the coin and
 * task details of the request.
 */
package com.st.rewardsdk.taskmodule.common.controller.impl;

/**
 * Told about reward videos requested through RewardManager; tag names the requester.
 */
public interface IRewardObserver {
    void loadRewardVideo(String tag, boolean isLoad, String taskId);

    void watchRewardVideoOver(String tag, boolean isOver, long coin, String taskId, String taskName);
}
