/*
 * Value object for one lucky coin: count and rewardFront are fixed when it is created, while x and
 * y are set later when the coin is placed.
 */
package com.st.rewardsdk.taskmodule.bean;

import java.io.Serializable;

/**
 * One lucky coin: its value, its place in the layout, and whether a video comes before the reward.
 */
public class CoinBean implements Serializable {
    private final int count;
    private final boolean rewardFront;
    private int x;
    private int y;

    public CoinBean(int count, boolean rewardFront) {
        this.count = count;
        this.rewardFront = rewardFront;
    }

    public int getCount() {
        return count;
    }

    public boolean isRewardFront() {
        return rewardFront;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
