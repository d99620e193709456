/*
 * Callbacks for coin refreshes, new task rewards, all rewards collected and changes to the coin
 * balance.
 */
package com.st.rewardsdk;

/**
 * Listener for task data changes, registered with JiController.
 */
public interface ITaskData {
    void onRefreshCoin();

    void onTaskNewReward();

    void onAllRewardCollected();

    void onCoinChange(long currentCoin);
}
