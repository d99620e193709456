/*
 * Task and achievement counters use keys built from a prefix plus the id, so two items with the
 * same id share their counters. Finish counts grow with each reported finish and collect counts
 * with each paid reward. Day checks compare NTP times by calendar date through
 * SignDataManager.stampToDate.
 */
package com.st.rewardsdk.data.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.st.rewardsdk.Constant;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.WithdrawBean;
import com.st.rewardsdk.taskmodule.common.controller.SignDataManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences store of the reward state: coins, task and achievement counters, the lucky
 * coin timer, play time and local withdraw records. Times are NTP milliseconds, -1 when unset.
 */
public class RewardSp {
    /** Local time may differ from NTP time by at most this much. */
    private static final long TIME_TOLERANCE = 10 * 60 * 1000L;
    private final SharedPreferences mSp;

    public RewardSp(Context context) {
        mSp = context.getSharedPreferences("reward_sp", Context.MODE_PRIVATE);
    }

    private long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }

    private void putLong(String key, long value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        mSp.edit().putLong(key, value).apply();
    }

    private int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getCoin() {
        return getLong(Constant.Key.USER_GAIN_COINS, 0);
    }

    public void addCoin(long coin) {
        // Listeners get the new total, not the amount added: 120 stored plus 30 notifies 150.
        long total = getCoin() + coin;
        putLong(Constant.Key.USER_GAIN_COINS, total);
        JiController.getsInstance().notifyCoinChange(total);
    }

    public long getCoinStartRefreshTime() {
        // 0 when no refresh has been recorded yet.
        return getLong("coin_start_refresh_time", 0);
    }

    public void saveCoinStartRefreshTime() {
        saveCoinStartRefreshTime(Utils.getNtpCurrentTime());
    }

    public void saveCoinStartRefreshTime(long time) {
        putLong("coin_start_refresh_time", time);
    }

    public boolean isSameDayWithNtpTime(long time) {
        // Times of 0 or below, the unset marker, never count as today.
        return time > 0 && SignDataManager.stampToDate(time)
                .equals(SignDataManager.stampToDate(Utils.getNtpCurrentTime()));
    }

    /** Stores this open and tells whether the last open was on another day. */
    public boolean isJiOpenDayChange() {
        // The previous value is read before it is overwritten, so the comparison uses the last
        // open. The first open ever returns false because last is -1.
        long last = getLong(Constant.Key.JI_LAST_OPEN_TIME, -1);
        putLong(Constant.Key.JI_LAST_OPEN_TIME, Utils.getNtpCurrentTime());
        return last > 0 && !isSameDayWithNtpTime(last);
    }

    public boolean isTaskForceInvalid(String id) {
        return mSp.getBoolean("task_invalid_" + id, false);
    }

    public void forceSetTaskInvalid(String id) {
        mSp.edit().putBoolean("task_invalid_" + id, true).apply();
    }

    /**
     * -1 until the first collection.
     */
    public long getTaskRewardCollectAt(String id) {
        return getLong("task_collect_at_" + id, -1);
    }

    /** A collection uses up the finishes that it paid for, so a repeatable task is done again. */
    public void collectTaskReward(String id, int finishesPaid) {
        // One batched edit keeps the three values in step. Example: 5 finishes with 3 paid leaves
        // a finish count of 2 and adds 1 to the collect count. The max stops the count from going
        // below zero.
        mSp.edit().putInt("task_collect_times_" + id, getCollectTaskRewardTimes(id) + 1)
                .putInt("task_finish_times_" + id, Math.max(0, getTaskFinishedTimes(id) - finishesPaid))
                .putLong("task_collect_at_" + id, Utils.getNtpCurrentTime()).apply();
    }

    public void saveTaskFinish(String id) {
        // Counts every finish; the stored time is that of the latest one.
        putInt("task_finish_times_" + id, getTaskFinishedTimes(id) + 1);
        putLong("task_finish_at_" + id, Utils.getNtpCurrentTime());
    }

    public int getCollectTaskRewardTimes(String id) {
        return getInt("task_collect_times_" + id);
    }

    public int getTaskFinishedTimes(String id) {
        return getInt("task_finish_times_" + id);
    }

    public long getTaskFinishAt(String id) {
        return getLong("task_finish_at_" + id, -1);
    }

    public void setTaskFinishTimes(String id, int times) {
        putInt("task_finish_times_" + id, times);
    }

    public void resetTaskStateDueToDayChange(String id) {
        // Only the two counters are zeroed; the collect and finish times stay.
        mSp.edit().putInt("task_collect_times_" + id, 0).putInt("task_finish_times_" + id, 0).apply();
    }

    public void collectAchievementReward(String id) {
        // Unlike collectTaskReward, this leaves the finish count as it is.
        putInt("ach_collect_times_" + id, getCollectAchievementRewardTimes(id) + 1);
        putLong("ach_collect_at_" + id, Utils.getNtpCurrentTime());
    }

    public void saveAchievementFinish(String id) {
        putInt("ach_finish_times_" + id, getAchievementFinishedTimes(id) + 1);
    }

    public int getCollectAchievementRewardTimes(String id) {
        return getInt("ach_collect_times_" + id);
    }

    public int getAchievementFinishedTimes(String id) {
        return getInt("ach_finish_times_" + id);
    }

    public long getAchievementCollectAt(String id) {
        return getLong("ach_collect_at_" + id, -1);
    }

    public long getLastSignRemindTime() {
        return getLong(Constant.Key.LAST_SIGN_REMIND_TIME, -1);
    }

    public void saveLastSignRemindTime(long time) {
        putLong(Constant.Key.LAST_SIGN_REMIND_TIME, time);
    }

    /** Seconds played over all days. */
    public long getUserTotalPlayTimeLong() {
        return getLong(Constant.Key.KEY_TOTAL_PLAY_GAME_LONG, 0);
    }

    /**
     * Adds seconds played to the all-time total and to today's total.
     *
     * @return seconds played today
     */
    public long addPlayTimeLong(long secs) {
        putLong(Constant.Key.KEY_TOTAL_PLAY_GAME_LONG, getUserTotalPlayTimeLong() + secs);
        // Today's total carries over only if the stored day is the current NTP day; otherwise it
        // restarts at zero. Example: 300 stored yesterday plus 60 now gives 60, and another 60 the
        // same day gives 120.
        long today = isSameDayWithNtpTime(getLong("resume_game_day", -1))
                ? getLong(Constant.Key.KEY_RESUME_GAME_LONG, 0) : 0;
        today += secs;
        // The day marker is rewritten on every call, so it always holds the day of the last
        // addition.
        mSp.edit().putLong(Constant.Key.KEY_RESUME_GAME_LONG, today)
                .putLong("resume_game_day", Utils.getNtpCurrentTime()).apply();
        return today;
    }

    /** Device time is correct when it is near the time the SDK goes by (NTP time, unless AB turns the check off). */
    public boolean isTimeCorrect() {
        long time = Utils.getNtpCurrentTime();
        // Example: NTP time 9 minutes off local time passes and 11 minutes off fails; a
        // non-positive NTP time always fails.
        return time > 0 && Math.abs(time - Utils.getLocalTime()) < TIME_TOLERANCE;
    }

    public void withdraw(WithdrawBean bean) {
        // Null or invalid records are dropped before storage is touched.
        if (bean == null || !bean.isValid()) {
            return;
        }
        JSONArray array = readWithdraws();
        // Appends at the end, so the history stays in call order; each call rewrites the whole
        // array.
        array.put(bean.toJson());
        mSp.edit().putString("withdraw_history", array.toString()).apply();
    }

    public List<WithdrawBean> getWithdrawHistory() {
        List<WithdrawBean> list = new ArrayList<>();
        JSONArray array = readWithdraws();
        for (int i = 0; i < array.length(); i++) {
            WithdrawBean bean = new WithdrawBean(array.optJSONObject(i));
            // Entries that fail isValid are skipped rather than returned.
            if (bean.isValid()) {
                list.add(bean);
            }
        }
        return list;
    }

    private JSONArray readWithdraws() {
        try {
            // A missing key falls back to an empty array through the default.
            return new JSONArray(mSp.getString("withdraw_history", "[]"));
        } catch (JSONException e) {
            // Stored JSON that does not parse reads as an empty history, and the next withdraw
            // overwrites it.
            return new JSONArray();
        }
    }
}
