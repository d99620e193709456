/*
 * Value for one day in the sign-in list. Position, day label, reward, time and date string are
 * fixed when it is built; state, the double flag and the reward flag change afterwards.
 */
package com.st.rewardsdk.taskmodule.bean;

import java.io.Serializable;

/**
 * One day of the sign-in cycle. State: -1 not reached, 0 can sign, 1 signed, 2 missed.
 */
public class SignBean implements Serializable {
    private final int position;
    private int state;
    private final String day;
    private final int rewardNum;
    private final long time;
    private final String dateStr;
    /**
     * Starts from the constructor argument and can change later through setDouble.
     */
    private boolean isDouble;
    private boolean isReward;

    public SignBean(int position, int state, String day, int rewardNum, long time, String dateStr, boolean isDouble) {
        this.position = position;
        this.state = state;
        this.day = day;
        this.rewardNum = rewardNum;
        this.time = time;
        this.dateStr = dateStr;
        this.isDouble = isDouble;
    }

    public int getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDay() {
        return day;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public String getDateStr() {
        return dateStr;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    /** Whether the doubled reward was taken. */
    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }
}
