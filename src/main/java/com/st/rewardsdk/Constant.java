/*
 * Holds the reward module's fixed values: task id strings, the two task states, keys for stored
 * values, refresh intervals in milliseconds, broadcast extra keys and a click spacing value.
 * Nothing here is computed at run time; other code reads these values. For example, StaticsHelper
 * reads the stored sign-in day count through Key.KEY_SIGN_NUM. The string text, not the field
 * name, is what gets stored or compared, so changing a value makes entries saved under the old
 * text unreachable.
 */
package com.st.rewardsdk;

public class Constant {
    /**
     * 奖励任务 任务id
     */
    public static class TaskID {
        /**
         * Each task id is a plain string whose text identifies the task, so every value must stay
         * distinct or two tasks could not be told apart.
         */
        public final static String normal_sign_task = "normal_sign_task"; //普通签到
        public final static String normal_luck_task = "normal_luck_task"; //普通幸运金币
        public final static String achievement_hall = "achievement_hall"; //成就厅
        public final static String unlock_weapon = "unlock_weapon"; // 解锁新武器
        public final static String upgrade_weapon = "upgrade_weapon"; // 武器升级
        public final static String extra_game_start = "extra_game_start"; 	// 额外赠送 0次启动游戏赠送 的 任务ID
        public final static String click_ad_reward = "click_ad_reward";      //	点击广告赠送 的 任务ID
        public final static String collect_game_coin = "collect_game_coin";// 游戏收集金币任务id
        public final static String collect_free_coin = "collect_free_coin";            // 免费金币任务id
        public final static String watch_welfare_video = "watch_welfare_video";      // 看小视频赚福利的任务id
        public final static String new_user_reward = "new_user_reward";      // 新手奖励的任务id
        public final static String watch_reward_video="watch_reward_video";//看小视频获得奖励的任务id
        public final static String play_times_long_reward="play_times_long_reward";//游戏时长奖励的任务id
        public final static String open_calendar_remind_reward="open_calendar_remind_reward";//开启日历提醒奖励


    }

    /**
     * 任务状态
     */
    public static final int TASK_STATE_UNDONE = 0;
    /**
     * Task state is an int flag: 0 means undone and 1 means done, and no other state is defined.
     */
    public static final int TASK_STATE_DONE = 1;

    /**
     * 数字参数
     */
    public static class Value {


    }

    /**
     * Default amount for the new-user reward, typed long.
     */
    public static final long DEFAULT_NEW_USER_REWARD=8888L;

    public static class Key {

        /**
         * 存储用户绘制的 活动小球的x坐标
         */
        public final static String KEY_DRAG_X = "drag_x";
        /**
         * 存储用户绘制的 活动小球的y坐标
         */
        public final static String KEY_DRAG_Y = "drag_Y";


        public final static String KEY_MONEY = "game_money"; //游戏金币key

        /**
         * Interval in milliseconds: 60 * 60 * 1000 = 3,600,000 ms, which is one hour between coin
         * refreshes.
         */
        public final static long REFRESH_COIN_TIME_INTERVAL = 60 * 60 * 1000;//每次刷新金币时间差

        /**
         * Test counterpart of the hourly interval: 5 * 60 * 1000 = 300,000 ms, which is five
         * minutes.
         */
        public final static long REFRESH_COIN_TIME_INTERVAL_TEST = 5 * 60 * 1000;//测试环境每次刷新金币时间差
        /**
         * After shortening the interval is 10 * 60 * 1000 = 600,000 ms, or ten minutes; the test
         * value below is 60,000 ms, or one minute.
         */
        public static final long REFRESH_COIN_TIME_SHORT_ONCE = 10 * 60 * 1000;//缩短后没隔10分钟刷新一次
        public static final long REFRESH_COIN_TIME_SHORT_ONCE_TEST = 60 * 1000;//测试环境缩短后没隔1分钟刷新一次


        public final static String KEY_RESUME_GAME_LONG = "key_resume_game_long";//切换到前台时 处理newIntent的中间变量

        public final static String KEY_TOTAL_PLAY_GAME_LONG = "key_total_play_game_long";


        public final static String KEY_LAST_TIME = "last_time";//上一次领取免费金币的时候
        public final static String KEY_CASH_ONCE = "key_cash_once";//删掉提现引导提示只有一次的逻辑


        public static final String USER_GAIN_COINS = "user_gain_coins";//用户获得的游戏金币数

        /**
         * Counted in days, not in milliseconds like the intervals above.
         */
        public static final int AUTO_SET_REMIND_DAY_LONG = 15;//15天自动设定一次日历
        public final static String LAST_SIGN_REMIND_TIME = "last_sign_remind_time";//签到提醒日历上次设定时间


        //幸运金币缩短计时
        public final static String KEY_LUCK_COINS = "luck_coins";
        public final static String KEY_LUCK_TIME = "luck_refresh_time";
        public final static String JI_LAST_OPEN_TIME = "ji_last_open_time";//上次打开的时间
        public static final String KEY_LUCK_FIRST = "luck_first";//是否是第一次打开幸运页面

        /**
         * Both NTP-related entries are keys into storage, not time values themselves.
         */
        public static final String JI_START_NTP_TIME = "ji_start_ntp_time";//开机时的ntp时间,用于判断用户用机时长
        public static final String JI_NTP_RERRESH_START_TIME = "ji_ntp_refresh_start_time";//通过sp存放ntp刷新的开机时间



        public static final String SP_REWARD_ACHIEVEMENT = "sp_reward_achievement";
        public final static String KEY_SIGN_CURRENT = "sign_current";//当前签到
        public final static String KEY_SIGN_DATA = "sign_data";//签到数据
        public final static String KEY_SIGN_FIRST = "sign_first";//签到列表是否第一次显示
        public final static String KEY_SIGN_NUM = "sign_num";//已完成签到天数

        public static final String KEY_OPEN_TASK_PAGE = "open_task";//sp中记录的是否要在游戏中跳转到领币页的标志

        public static final String KEY_REDUCE_TIME = "key_reduce_time";//记录是否减免完等待时长的变量key

        public static final String KEY_FIRST_LOCATION="key_first_location";//记录用户是否第一次出现的变量


        //连续登录key
        public static final String KEY_ACHIEVEMENT_DAY = "achievement_day";//最后一次查看的时间
        public static final String KEY_ACHIEVEMENT_CONTINUITY_COUNT = "achievement_count";//连续登录几天
        public static final String KEY_ACHIEVEMENT_LIST = "achievement_list";//连续登录奖励list

        public static final String KEY_GET_NEW_PACKAGE="get_new_package";//记录用户是否领取新人礼包的变量
        public static final String KEY_SHOW_NEW_PACKAGE="show_new_package";//记录新人礼包出现的次数


        public static final String REWARD_TASK_PAGE="reward_task_page";//激励视频从领币页获取无奖励

        public static final String REWARD_WHEN_SHOW_ENOUGH="reward_when_show_enough";

        public static final String REWARD_MAIN="reward_main";//激励视频从主页获取无奖励



    }

    /**
     * Extra names that carry a task's id and name in a broadcast.
     */
    public static class BroadcastK {

        public static final String KEY_TASK_ID = "task_id";
        public static final String KEY_TASK_NAME = "task_name";
    }


    //点击任务间隔时间
    public static final int CLICK_SPACE_TIME = 3000;




}
