/*
 * Keeps game time in Unix seconds and fires daily and weekly reset handling when that time passes
 * the next boundary. After a first sync from the system clock, each tick moves the time forward
 * one second. The last known time and a tick counter persist as an encrypted string in Preferences
 * through SavedTimeData. loadData must run first so that the next reset times exist.
 * requestServerTime schedules a sync 0.2 s later on the player timer; after a sync, tick saves and
 * flushes the data every 10 ticks.
 */
package com.snail.merge.space.data;

import com.ui.GeometryUtils;
import com.snail.merge.space.EventName;
import com.snail.merge.space.Player;

import java.util.Calendar;

import unnamed.GlobalManagers;
import com.badlogic.gdx.Preferences;

public class ServerTime {

    private final Player player;
    private final Preferences storage;
    private long nextDailyResetTime;
    private long baseTime;
    private long secondsToDailyReset;
    private long secondsToWeeklyReset;
    private long nextWeeklyResetTime;
    private int bootDelta;
    private boolean synced;
    /**
     * Ticks left until the next save; reset to 10 after each save.
     */
    private int syncCountdown = 10;
    private long serverOffset = 0L;
    private long lastServerTime = 0L;
    private SavedTimeData data;

    class SavedTimeData {
        long savedTime = 1555100000L;
        long savedLastServerTime = 0L;
        int savedCounter = 0;
        long savedExtra = 0L;

        void load() {
            // The player decrypts the stored string, which is then split into four comma-separated
            // numbers: time, last server time, counter and an extra value. Fewer than four parts,
            // or text that isn't numeric, throws.
            String encrypted = storage.getString("data", "1555100000,0,0,0");
            String decrypted = player.decrypt(encrypted);
            String[] parts = decrypted.split(",");
            savedTime = Long.parseLong(parts[0]);
            savedLastServerTime = Long.parseLong(parts[1]);
            savedCounter = Integer.parseInt(parts[2]);
            savedExtra = Long.parseLong(parts[3]);
        }

        void save() {
            // Written in the same order that load reads it.
            String raw = savedTime + "," + savedLastServerTime + "," + savedCounter + "," + savedExtra;
            String encrypted = player.encrypt(raw);
            storage.putString("data", encrypted);
        }
    }

    public ServerTime(Player player) {
        this.player = player;
        this.storage = GlobalManagers.networkManager.getPreferences("SoleData");
        this.data = new SavedTimeData();
    }

    public void loadData() {
        data.load();
        baseTime = data.savedTime;
        GeometryUtils.formatDate((int)data.savedTime, "Y/M/D h:m:s");
        // Reset hour 0 puts the next daily reset at the local midnight after the saved time.
        nextDailyResetTime = calcDailyReset(data.savedTime, 0);
        GeometryUtils.formatDate((int)nextDailyResetTime, "Y/M/D h:m:s");
        nextWeeklyResetTime = calcWeeklyReset(data.savedTime, 0);
    }

    public void requestServerTime() {
        player.timer.add(0.2f, () -> {
            syncTimeFromSystem();
        }, "sendGetTimeRequest");
    }

    void syncTimeFromSystem() {
        long time = System.currentTimeMillis() / 1000L;
        handleServerTime(time);
    }

    void handleServerTime(long serverTime) {
        long minValidTime = 1555100000L;
        // Times below the default saved value are rejected.
        if (serverTime < minValidTime) {
            return;
        }
        // Accepts the first sync, or any reading not earlier than the last time, so a system
        // reading never moves the clock backwards.
        if (lastServerTime == 0L || lastServerTime <= serverTime) {
            updateServerTime(serverTime + serverOffset);
        }
    }

    public void tick() {
        if (lastServerTime != 0L) {
            data.savedCounter++;
            // Each tick moves time forward one second and counts the tick in savedCounter.
            updateServerTime(lastServerTime + 1L + serverOffset);
        }

        syncCountdown--;
        // A save needs both a completed sync and an expired countdown. Before any sync the
        // countdown keeps falling below zero, so the first tick after a sync saves at once.
        if (synced && syncCountdown <= 0) {
            syncCountdown = 10;
            resetState();
        }
    }

    public void resetState() {
        // baseTime snaps to the saved time, then the data is written and flushed to storage.
        baseTime = data.savedTime;
        data.save();
        storage.flush();
        synced = false;
        syncCountdown = 10;
    }

    void updateServerTime(long currentTime) {
        long initialTime = 1555100000L;
        // While savedTime still holds the default value, baseTime follows the current time, so
        // bootDelta comes out 0 when nothing was saved before.
        if (data.savedTime == initialTime) {
            baseTime = currentTime;
        }

        if (lastServerTime == 0L) {
            // bootDelta is set only on the first update after lastServerTime is cleared: the
            // seconds from baseTime to now. For example, base 1000 and now 1600 give 600.
            bootDelta = (int)(currentTime - baseTime);
        } else {
            long previousTime = lastServerTime;
        }

        if (data.savedLastServerTime == 0L) {
            data.savedLastServerTime = data.savedTime;
        }

        lastServerTime = currentTime;
        data.savedTime = currentTime;
        synced = true;
        player.setLoginTime(currentTime);

        secondsToDailyReset = nextDailyResetTime - currentTime;
        secondsToWeeklyReset = nextWeeklyResetTime - currentTime;

        // A jump across several days fires onNewDay only once, because the next boundary is
        // recomputed from the current time.
        if (currentTime >= nextDailyResetTime) {
            onNewDay();
        }

        if (currentTime >= nextWeeklyResetTime) {
            recalcWeeklyReset();
        }
    }

    private void recalcWeeklyReset() {
        nextWeeklyResetTime = calcWeeklyReset(lastServerTime, 0);
        secondsToWeeklyReset = nextWeeklyResetTime - lastServerTime;
    }

    private void onNewDay() {
        nextDailyResetTime = calcDailyReset(lastServerTime, 0);
        secondsToDailyReset = nextDailyResetTime - lastServerTime;
        player.onNewDay();
        player.eventDispatcher.dispatch(EventName.new_day_coming);
    }

    private long calcDailyReset(long timestamp, int resetHour) {
        // Uses the default time zone. Moves the timestamp to resetHour:00:00 on its local day
        // (milliseconds are dropped by the division below), then adds a day if that moment is not
        // after the timestamp.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000L);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, resetHour);
        long resetTime = cal.getTimeInMillis() / 1000L;
        long day = 86400L;
        if (timestamp >= resetTime) {
            resetTime += day;
        }
        return resetTime;
    }

    private long calcWeeklyReset(long timestamp, int resetHour) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000L);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, resetHour);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        long resetTime = cal.getTimeInMillis() / 1000L;
        long day = 86400L;

        // Calendar.DAY_OF_WEEK is 1 for Sunday and 2 for Monday, and the target is Monday: Sunday
        // adds one day, Tuesday (3) adds 7 − 3 + 2 = 6 days, and Saturday (7) adds 2.
        if (dayOfWeek == 1) {
            resetTime += day;
        } else if (dayOfWeek != 2) {
            int daysToAdd = (7 - dayOfWeek) + 2;
            resetTime += day * daysToAdd;
        }

        // If that Monday boundary is not after the timestamp, as on a Monday at or past resetHour,
        // the following week is used.
        if (timestamp >= resetTime) {
            resetTime += day * 7L;
        }

        return resetTime;
    }

    public void resetServerTime() {
        // Clearing lastServerTime stops tick from advancing time and makes the next sync set
        // bootDelta again.
        lastServerTime = 0L;
        player.setLoginTime(0L);
        requestServerTime();
    }

    public int getBootDelta() {
        return bootDelta;
    }

    public int getSaveCounter() {
        return data.savedCounter;
    }

    public void release() {
    }
}
