/*
 * Counts a streak of consecutive NTP days in PrefsStore and queues one reward index for each
 * counted day. collectReward pays the oldest queued index through JiController.insist. Calling
 * achievementDayOver again on the same date changes nothing, and a gap of more than one day starts
 * the streak again at 1.
 */
package com.st.rewardsdk.taskmodule.common.controller;

import com.st.rewardsdk.Constant;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsStore;

/**
 * Streak of days on which every daily task was done. Each such day earns the insist reward of
 * its place in the streak; earned rewards wait in achievement_list until collected.
 */
public class AchievementManager {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static AchievementManager sInstance;

    public static AchievementManager getInstance() {
        if (sInstance == null) {
            sInstance = new AchievementManager();
        }
        return sInstance;
    }

    /** Counts today toward the streak, once per day. */
    public void achievementDayOver() {
        long now = Utils.getNtpCurrentTime();
        String today = SignDataManager.stampToDate(now);
        String lastDay = PrefsStore.get(Constant.Key.KEY_ACHIEVEMENT_DAY, "");
        // A second call on the same date returns here, so a day is counted once.
        if (today.equals(lastDay)) {
            return;
        }
        // The streak continues only if the last counted day is exactly yesterday. Example: count 3
        // last counted yesterday becomes 4; a last day two days ago, or none, gives 1.
        int count = lastDay.equals(SignDataManager.stampToDate(now - ONE_DAY))
                ? PrefsStore.getInt(Constant.Key.KEY_ACHIEVEMENT_CONTINUITY_COUNT, 0) + 1 : 1;
        PrefsStore.put(Constant.Key.KEY_ACHIEVEMENT_DAY, today);
        PrefsStore.put(Constant.Key.KEY_ACHIEVEMENT_CONTINUITY_COUNT, count);
        List<Integer> rewards = JiController.getsInstance().getInsistRewards();
        // With no insist rewards, the day still counts toward the streak but queues nothing.
        if (rewards != null && rewards.size() > 0) {
            ArrayList<Integer> list = getRewardList();
            // The index is capped at the last insist reward: with 7 rewards, day 9 of a streak
            // queues min(9, 7) - 1 = 6.
            list.add(Math.min(count, rewards.size()) - 1);
            PrefsStore.put(Constant.Key.KEY_ACHIEVEMENT_LIST, list);
        }
    }

    public int getContinuityCount() {
        return PrefsStore.getInt(Constant.Key.KEY_ACHIEVEMENT_CONTINUITY_COUNT, 0);
    }

    /** Streak places whose reward is not collected yet. */
    public ArrayList<Integer> getRewardList() {
        return PrefsStore.get(Constant.Key.KEY_ACHIEVEMENT_LIST, new ArrayList<Integer>());
    }

    public boolean hasRewardCoin() {
        return getRewardList().size() > 0;
    }

    /** Pays the first waiting streak reward. */
    public void collectReward() {
        ArrayList<Integer> list = getRewardList();
        if (list.size() > 0) {
            // Oldest first: index 0 is paid and removed, then the shorter list is saved.
            JiController.getsInstance().insist(list.remove(0));
            PrefsStore.put(Constant.Key.KEY_ACHIEVEMENT_LIST, list);
        }
    }
}
