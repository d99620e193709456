package com.st.rewardsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.st.rewardsdk.ad.ILoadAdListener;
import com.st.rewardsdk.ad.IShowAdListener;
import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.WithdrawBean;

import java.util.List;
import java.util.Map;

import unnamed.AdHolder;

/**
 * Public entry points of the reward task system. JiController answers with empty defaults (null,
 * 0, -1 or false) whenever its task data failed to load.
 */
public interface IJiController extends IBaseJiController{
    /**
     * 自动注入一个控件作为赚金币的入口
     * @param activity
     */
    void addJiEntrance(Activity activity);

    /**
     * 自动注入一个控件作为赚金币的入口，传入一个位置参数
     * @param position 挂件位置，默认值为1
     */
    void addJiEntrance(Activity activity,int position);

    /**
     * Forwarded from the activity's permission result. JiController only acts on request code
     * 1201, the calendar permission for the sign-in reminder.
     */
    void checkPermission(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 设置签到奖励的回调
     * index：代表今天是第几天签到
     */
    void sign(int index);

    /**
     * 想用户钱包加金币的回调
     * @param coin 添加的金币数量
     */
    void addCoin(long coin);

    /**
     * 已经获得的金币数
     * @return 金币数
     */
    long getGainCoin();

    /**
     * 签到的金币数
     */
    List<Integer> getSignRewards();

    /**
     * 连续完成当日任务的回调
     * @param index 代表今天是第几天执行
     */
    void insist(int index);

    /**
     * 获取连续完成当日任务的奖励情况
     * @return 奖励数目
     */
    List<Integer> getInsistRewards();

    /**
     * 获取成就奖励配置字典
     * key：关卡
     * value：奖励
     */
    Map<Integer, Integer> getAchievementRewardMap();

    /**
     * 通过关卡获得金币
     * @param group 关卡
     * @return 金币数，默认0
     */
    int getAchievementRewardByType(int group);

    /** 获取页面赚金币入口
     * @return 获取下一次随机金币的出现时间
     */
    long getRandomCoinRefreshRemainTime();

    /** 加速刷新金币入口
     * 剩余时间
     */
    long speedRandomCoinRefreshTime();

    /**
     * 获取当日任务
     * @param context
     * @return 当日任务（必做+可选）
     */
    List<JiTask> getUserTask(Context context);

    /**
     * 获得用户成就
     * @param context
     * @return 成就列表+进度
     */
    List<Achievement> getUserAchievement(Context context);

    /**
     * 获取用户当日进度
     * @return 当日进度
     */
    int getUserTaskProgress();

    /** 预加载激励视频
     * @param jiAdListener 预加载结果回调
     */
    void loadRewardAd(Activity context,ILoadAdListener jiAdListener);

    /**
     * 展示激励视频
     * @param context
     * @param listener 展示结果结果回调
     */
    void showRewardAd(Activity context,IShowAdListener listener);

    /** 请求并展示信息流
     * @param container
     */
    void load2ShowNativeAd(ViewGroup container);

    /**
     * 获取信息流广告位
     * @hide
     */
    int getNativeAdPosition();

    /**
     * Native ad source for the task pages. JiController returns null until task data has loaded.
     */
    AdHolder getNativeAdSource();

    /**
     * 获取激励视频广告位id
     * @return 广告位id，未初始化时为-1
     */
    int getRewardAdPosition();

    /**获取投放的url
     */
    String getExtraUrl();

    /**
     * 设置签到提醒的时间
     * @param time
     */
    void setLastSigmRemindTime(long time);

    /**
     * 获取任务系统的ab配置
     */
    JiAB getJiAB();

    /**
     * 判断系统时间是否正确
     */
    boolean isTimeCorrect();

    /**
     * Total play time recorded for the user. JiController returns 0 until task data has loaded.
     */
    long getUserTotalPlayGameTimeLong();
    /**
     * @hide
     */
    void forceSetTaskInvalid(String taskKey);

    /**
     * 记录提现
     */
    void recordWithdraw(WithdrawBean bean);

    /**
     * 获取提现记录
     */
    List<WithdrawBean> getWithdrawHistory();

    /**
     * 在activity构造前矫正一下intent信息
     * @param intent
     */
    void replaceIntentIfNeed(Activity context,Intent intent);

    /**
     * Downloads the configured apk, or installs it if it already exists. JiController does nothing
     * when no URL is configured.
     */
    void startDownloadApk();

    /**
     * 显示新手红包的领取广告
     * @param context
     */
    void showNewUserRedPackageReward(Context context);
}
