/*
 * Sends analytics events through SnailStaticsAPI. Each public event method reports the same event
 * name twice, first through trackEvent513 and then through trackEvent512, and attaches the same
 * properties under eb_key1 and eb_key2 each time. The statics512 and statics513 helpers get the
 * shared API instance and create it from JiController's context when none exists yet, so event
 * methods need no separate setup as long as JiController can supply a context. Most events carry
 * the user's total play time from JiController, check-in events carry the stored sign-in day
 * count, and boolean flags are sent as 2 or 1.
 */
package com.st.rewardsdk;

import com.snail.statics.SnailStaticsAPI;
import com.st.rewardsdk.controller.JiController;

import com.snail.statics.StaticsEvent;
import unnamed.PrefsStore;

public class StaticsHelper {

    //512
    public static StaticsEvent statics512(String eventName) {
        // Gets the shared analytics instance, creating it from JiController's context on first
        // use, and returns an event builder for the 512 channel. The event is not sent until
        // track() is called, so every caller chains its put() calls and ends with track(); without
        // track() the event would be lost silently.
        SnailStaticsAPI statisticsService = SnailStaticsAPI.sharedInstance();
        if (statisticsService == null) {
            statisticsService = SnailStaticsAPI.init(JiController.getsInstance().getContext());
        }
        return statisticsService.trackEvent512(eventName);
    }

    //513
    public static StaticsEvent statics513(String eventName) {
        // Same lazy creation as statics512, but the event is built on the 513 channel; whichever
        // helper runs first creates the shared instance, and the other then finds it non-null.
        SnailStaticsAPI statisticsService = SnailStaticsAPI.sharedInstance();
        if (statisticsService == null) {
            statisticsService = SnailStaticsAPI.init(JiController.getsInstance().getContext());
        }
        return statisticsService.trackEvent513(eventName);
    }

    //手机用户每摇一次手机获得金币弹框弹出打次数
    public static void LUCKYGOLD_RADOM_VEDIO_SHOW() {
        // Every event method sends the same event to 513 first and then to 512; play time is read
        // from JiController once per channel, not shared between the two calls.
        statics513(EventName.LUCKYGOLD_RADOM_VEDIO_SHOW).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.LUCKYGOLD_RADOM_VEDIO_SHOW).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //领币页缩短时间点击次数
    public static void LUCKYGOLD_SUBTIME_CLICK() {
        statics513(EventName.LUCKYGOLD_SUBTIME_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.LUCKYGOLD_SUBTIME_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //点击提现面板打次数
    public static void GOLD_EXTRACT_SHOW() {
        // Here play time goes under eb_key2 and eb_key1 is left unset, unlike the show and click
        // events above, which put it under eb_key1.
        statics513(EventName.GOLD_EXTRACT_SHOW).put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.GOLD_EXTRACT_SHOW).put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //提现提现界面用户点击提现档位
    public static void GOLD_EXTRACT_CLICK(int position) {
        // Tier position goes under eb_key1 and play time under eb_key2; for example, tier 2 is
        // sent as eb_key1 = 2.
        statics513(EventName.GOLD_EXTRACT_CLICK).put(Key.EB_KEY1, position)
                .put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).
                track();
        statics512(EventName.GOLD_EXTRACT_CLICK).put(Key.EB_KEY1, position)
                .put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //普通奖励*2 成功
    public static void GENERAL_GOLD_REWARD_DOUBLE(long gold, String taskID) {
        // Gold amount goes under eb_key1 as a long and the task id string under eb_key2, with no
        // play time attached.
        statics513(EventName.GENERAL_GOLD_REWARD_DOUBLE).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
        statics512(EventName.GENERAL_GOLD_REWARD_DOUBLE).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
    }

    //普通任务领取金币成功
    public static void GENERAL_GOLD_REWARD(int gold, String taskID) {
        // Same shape as the doubled reward event, except that gold arrives as an int.
        statics513(EventName.GENERAL_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
        statics512(EventName.GENERAL_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
    }

    //任务点击
    public static void GENERAL_TASK_CLICK(String taskID) {
        // Play time goes under eb_key1 and the clicked task id under eb_key2.
        statics513(EventName.GENERAL_TASK_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, taskID).track();
        statics512(EventName.GENERAL_TASK_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, taskID).track();
    }

    //我要金币页*2 点击打次数
    public static void CHECKIN_GOLD_REWARD_DOUBLE(long gold, int day) {
        // Gold goes under eb_key1 and the sign-in day number under eb_key2.
        statics513(EventName.CHECKIN_GOLD_REWARD_DOUBLE).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, day).track();
        statics512(EventName.CHECKIN_GOLD_REWARD_DOUBLE).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, day).track();
    }

    //我要金币页*2 领取成功打次数
    public static void CHECKIN_GOLD_REWARD(int gold, int day) {
        statics513(EventName.CHECKIN_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, day).track();
        statics512(EventName.CHECKIN_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, day).track();
    }

    //用户进入需要加载的页面
    public static void GOLD_ENTER_MOVE() {
        statics513(EventName.GOLD_ENTER_MOVE).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.GOLD_ENTER_MOVE).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //红包雨页面打开
    public static void RED_PACKET_SHOW(boolean isNum) {
        // The flag is sent as a number: true sends eb_key2 = 2 and false sends 1, so 0 never
        // appears for this key.
        statics513(EventName.RED_PACKET_SHOW).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
        statics512(EventName.RED_PACKET_SHOW).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
    }

    //红包雨页面点击
    public static void RED_PACKET_CLICK(boolean isNum) {
        statics513(EventName.RED_PACKET_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
        statics512(EventName.RED_PACKET_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
    }

    //红包雨页面关闭
    public static void RED_PACKET_CLOSE(boolean isNum) {
        statics513(EventName.RED_PACKET_CLOSE).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
        statics512(EventName.RED_PACKET_CLOSE).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, isNum ? 2 : 1).track();
    }

    //用户进入领币页
    public static void GOLD_ENTER_CLICK() {
        statics513(EventName.GOLD_ENTER_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.GOLD_ENTER_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }

    //用户进入签到页
    public static void CHECK_IN_SHOW(boolean isDouble) {
        // Sign-in day count is read from PrefsStore under KEY_SIGN_NUM and defaults to 0 when
        // nothing is stored, so a user who has never signed in reports eb_key1 = 0; the flag again
        // maps true to 2 and false to 1.
        statics513(EventName.CHECK_IN_SHOW).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
        statics512(EventName.CHECK_IN_SHOW).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
    }

    //签到点击打次数
    public static void CHECK_IN_DOUBLE_CLICK(boolean isDouble) {
        statics513(EventName.CHECK_IN_DOUBLE_CLICK).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
        statics512(EventName.CHECK_IN_DOUBLE_CLICK).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
    }

    //签到关闭次数
    public static void CHECK_IN_CLOSE(boolean isDouble) {
        statics513(EventName.CHECK_IN_CLOSE).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
        statics512(EventName.CHECK_IN_CLOSE).put(Key.EB_KEY1, PrefsStore.get(Constant.Key.KEY_SIGN_NUM, 0))
                .put(Key.EB_KEY2, isDouble ? 2 : 1).track();
    }

    //成就厅补助领取金币成功
    public static void ACHIEVEMENT_GOLD_REWARD(long gold, String taskID) {
        // Same layout as the general reward event: gold under eb_key1 and task id under eb_key2.
        statics513(EventName.ACHIEVEMENT_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
        statics512(EventName.ACHIEVEMENT_GOLD_REWARD).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, taskID).track();
    }

    //点击补助领取
    public static void ACHIEVEMENT_GOLD_CLICK(String taskID) {
        statics513(EventName.ACHIEVEMENT_GOLD_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, taskID).track();
        statics512(EventName.ACHIEVEMENT_GOLD_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, taskID).track();
    }

    //点击任务时长
    public static void ACHIEVEMENT_TASK_CLICK(int position) {
        // Unlike the withdrawal tier click, play time goes under eb_key1 here and the position
        // under eb_key2.
        statics513(EventName.ACHIEVEMENT_TASK_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, position).track();
        statics512(EventName.ACHIEVEMENT_TASK_CLICK).put(Key.EB_KEY1, JiController.getsInstance().getUserTotalPlayGameTimeLong())
                .put(Key.EB_KEY2, position).track();
    }

    //小游戏退出
    public static void GOLD_EXIT(long gold) {
        // Gold goes under eb_key1, with play time moved to eb_key2.
        statics513(EventName.GOLD_EXIT).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
        statics512(EventName.GOLD_EXIT).put(Key.EB_KEY1, gold)
                .put(Key.EB_KEY2, JiController.getsInstance().getUserTotalPlayGameTimeLong()).track();
    }


    /**
     * The string values are the event names the analytics service receives. Each one is used for
     * both channels, so renaming one changes it in both.
     */
    public static class EventName {
        public final static String LUCKYGOLD_RADOM_VEDIO_SHOW = "luckygold_radom_vedio_show";
        public final static String LUCKYGOLD_SUBTIME_CLICK = "luckygold_subtime_click";
        public final static String GOLD_EXTRACT_SHOW = "gold_extract_show";
        public final static String GOLD_EXTRACT_CLICK = "gold_extract_click";
        public final static String GENERAL_GOLD_REWARD = "general_gold_reward";

        public final static String GENERAL_GOLD_REWARD_DOUBLE = "general_gold_reward_double"; //普通奖励*2 成功
        public final static String GENERAL_TASK_CLICK = "general_task_click";
        public final static String CHECKIN_GOLD_REWARD_DOUBLE = "checkin_gold_reward_double";
        public final static String CHECKIN_GOLD_REWARD = "checkin_gold_reward";
        public final static String GOLD_ENTER_MOVE = "gold_enter_move";
        public final static String RED_PACKET_SHOW = "red_packet_show";
        public final static String RED_PACKET_CLICK = "red_packet_click";
        public final static String RED_PACKET_CLOSE = "red_packet_close";
        public final static String GOLD_ENTER_CLICK = "gold_enter_click";
        public final static String CHECK_IN_SHOW = "check_in_show";
        public final static String CHECK_IN_DOUBLE_CLICK = "check_in_double_click";
        public final static String CHECK_IN_CLOSE = "check_in_close";
        public final static String ACHIEVEMENT_GOLD_REWARD = "achievement_gold_reward";
        public final static String ACHIEVEMENT_GOLD_CLICK = "achievement_gold_click";
        public final static String ACHIEVEMENT_TASK_CLICK = "achievement_task_click";
        public final static String GOLD_EXIT = "gold_exit";


    }

    /**
     * Property names attached to events; what each one means depends on the event that sets it.
     */
    public static class Key {
        public static final String EB_KEY1 = "eb_key1";
        public static final String EB_KEY2 = "eb_key2";
        public static final String EB_KEY3 = "eb_key3";
    }
}
