/*
 * Contract for a reward data source: after init with a Context it supplies config values, per-user
 * task and achievement maps keyed by id, and the operations that record finishes and collections.
 * BaseJiController checks an id against getUserTaskMap or getUserAchievementMap before calling the
 * matching finish or collect method. It then asks hasUncollectedTask and hasUncollectedAchievement
 * to decide whether everything is collected.
 */
package com.st.rewardsdk.data.interf;

import android.content.Context;

import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.impl.RewardSp;

import java.util.List;
import java.util.Map;

/**
 * Config, task and achievement state shared by every reward data source.
 */
public interface IBaseJiData {
    void init(Context context);

    boolean isTimeCorrect();

    RewardSp getRewardSp();

    int getNativeAdPosition();

    int getRewardAdPosition();

    int getJiABServerID();

    String getExtraUrl();

    JiAB getJiAB();

    List<Integer> getSignReward();

    List<Integer> getInsistReward();

    Map<Integer, Integer> getAchievementRewardMap();

    JiTask collectTaskReward(String id);

    JiTask taskFinish(String id);

    Achievement collectAchievementReward(String id);

    Achievement achievementFinish(String id);

    Map<String, JiTask> getUserTaskMap();

    Map<String, Achievement> getUserAchievementMap();

    boolean hasUncollectedAchievement();

    boolean hasUncollectedTask();

    void checkIfNeedResetData();

    void addPlayTimeLongDueToActivityPause(long playTimeBySecs);

    int getTaskRewardCoin(String key);

    int getAchievementRewardCoin(String key);
}
