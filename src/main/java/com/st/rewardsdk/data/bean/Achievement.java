/*
 * Holds one achievement parsed from config JSON, plus its runtime state, which starts as UNDO with
 * no collection time.
 */
package com.st.rewardsdk.data.bean;

import org.json.JSONObject;

/**
 * 成就实体
 */
public class Achievement {
    String id;
    String name;
    int achType;
    /**
     * Stays -1 until setRewardCollectAt stores a time.
     */
    long rewardCollectAt = -1L;
    TaskState taskState = TaskState.UNDO;

    public Achievement(JSONObject json) {
        // optString and optInt never throw: a missing key gives an empty string or 0.
        id = json.optString("id");
        name = json.optString("name");
        achType = json.optInt("ach_type");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAchType() {
        return achType;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public void setRewardCollectAt(long rewardCollectAt) {
        this.rewardCollectAt = rewardCollectAt;
    }

    @Override public String toString() {
        return "Achievement{id='" + id + "', name='" + name + "', achType=" + achType
                + ", rewardCollectAt=" + rewardCollectAt + ", taskState=" + taskState + '}';
    }
}
