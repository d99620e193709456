package com.st.rewardsdk.data.interf;

import android.content.Context;

import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.WithdrawBean;

import java.util.List;

import unnamed.AdHolder;

/**
 * Contract for reward data: coin balance, task and achievement lists, the random-coin refresh
 * timer, the sign-reminder time, total play time and local withdraw records. Refresh times are in
 * seconds and play time is in milliseconds. getUserTask returns the list already sorted.
 */
public interface IJiData extends IBaseJiData {

    /**
     * 系统是否初始化成功
     *
     * @return true：初始化成功，false：初始化失败
     */
    boolean initSuccess();

    /**
     * 获取已经领取的金币数量
     *
     * @return Coin实际数量
     */
    long getGainCoins();

    /**
     * 增加Coin
     *
     * @param coins 要增加的数目
     */
    void addCoins(long coins);

    /**
     * 获取用户当前所有任务（已排序）
     *
     * @return UserTask
     */
    List<JiTask> getUserTask(Context context);

    /**
     * 获取用户当前成就
     *
     * @return UserAchievement
     */
    List<Achievement> getUserAchievement(Context context);

    /**
     * 获取用户任务完成进度[0~100]
     *
     * @return int
     */
    int getUserTaskProgress();

    /**
     * 强制设置任务无效
     */
    void forceSetTaskInvalid(String taskId);

    /**
     * 获取金币刷新的剩余时间，到时间了后重新开始计时
     *
     * @return 单位秒
     */
    long getRandomCoinRefreshRemainTime();

    /**
     * 加速金币刷新的等待时间，每次减少10分钟（测试模式下为1分钟）
     *
     * @param reduceTime 未使用
     * @return true：减少成功，false：已经无法再减少啦
     */
    boolean speedRandomCoinRefreshTime(long reduceTime);

    /**
     * 获取信息流广告资源对象
     *
     * @return 信息流广告资源对象，未配置广告位时为null
     */
    AdHolder getNativeAdSource();

    /**
     * 获取上次签到提醒的时间
     */
    long getLastSignRemindTime();

    /**
     * 设置上次签到提醒的时间
     *
     * @param time 提醒时间
     */
    void setLastSignRemindTime(long time);

    /**
     * 获取当前用户的总游戏时间，包含今日已经玩的时间和历史累积时间
     *
     * @return 单位毫秒
     */
    long getUserTotalPlayGameTimeLong();

    /**
     * 记录提现数据到本地
     */
    void recordWithdraw(WithdrawBean bean);

    /**
     * 获取提现记录
     */
    List<WithdrawBean> getWithdrawHistory();

}
