/*
 * Measures how long the user stays on activities flagged in the manifest. A lifecycle callback,
 * registered by startRecordGamePlayTime, stamps the NTP-based time on resume and turns it into
 * whole seconds on pause. Reward-page seconds go to the subclass through
 * addPlayTimeLongDueToActivityPause, while task-page seconds accumulate in taskPageTimeLong and
 * are reported when that activity is destroyed. getRealTimeLong gives the elapsed seconds of a
 * reward visit still in progress.
 */
package com.st.rewardsdk.data.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.snail.utilsdk.LogUtils;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;

public abstract class ActivityLifeData {

  //统计游戏时长相关字段
  protected long resumePlayTime = 0L;//打开reward show时的服务器时间,单位为毫秒

  // 统计财富页面停留时间。
  protected long taskPageStartTime = 0L; //打开赚金币页面的服务器时间,单位为毫秒。
  protected long taskPageTimeLong = 0L; //这次赚金币页停留的时间,单位s。


  /**
   * Each call registers another callback, so this should run only once per process; otherwise
   * every pause would be counted once per registration.
   */
  protected void startRecordGamePlayTime(Context context) {
    Application application = (Application) context.getApplicationContext();
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {
        if(isRewardActivity(activity)){
          //玩家将游戏界面切到前台时，记录时间戳
          resumePlayTime = Utils.getNtpCurrentTime();
        }
        if (isTaskActivity(activity)) {
          LogUtils.d(JiController.TAG,"本次赚赚页开始计时");
          taskPageStartTime = Utils.getNtpCurrentTime();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        if(isRewardActivity(activity)) {
          //玩家将游戏界面切到后台时，记录时长, 单位为秒。
          //也需要在两个页面切换时，记录游戏时长。
          long playTimeLong=(Utils.getNtpCurrentTime()-resumePlayTime)/1000L;
          // A span over 7200 s (two hours) is discarded and the start time reset, without adding
          // anything.
          if(playTimeLong>7200L){
            //这种情况是时间不对，比如跳到了过去一段时间，不处理清零就行。
            resumePlayTime=0L;
            return;
          }
          LogUtils.d(JiController.TAG,"本次游戏时长:"+playTimeLong+"秒");
          addPlayTimeLongDueToActivityPause(playTimeLong);
          resumePlayTime=0L;
        }
        if (isTaskActivity(activity)) {
          //玩家将赚金币界面切到后台时，记录时长, 单位为秒。
          long taskPageTimeLongOnce=(Utils.getNtpCurrentTime()-taskPageStartTime)/1000L;
          if(taskPageTimeLongOnce>7200L){
            //这种情况是时间不对，比如跳到了过去一段时间，不处理清零就行。
            taskPageStartTime=0L;
            return;
          }
          LogUtils.d(JiController.TAG,"本次赚赚页时长:"+taskPageTimeLongOnce+"秒");
          // The sum runs across every resume/pause pair of the task page, so several visits before
          // destruction add up.
          taskPageTimeLong=taskPageTimeLong+taskPageTimeLongOnce;
          taskPageStartTime=0L;
        }
      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (isTaskActivity(activity)) {
          LogUtils.d(JiController.TAG,"本次赚赚页结束计时");
          // The time is reported only if some was recorded, then reset so the next instance of the
          // page starts from zero.
          if(taskPageTimeLong>0) {
            StaticsHelper.GOLD_EXIT(taskPageTimeLong);
          }
          taskPageTimeLong=0L;
        }
      }
    });
  }

  abstract void addPlayTimeLongDueToActivityPause(long playTimeLong);

  //游戏主界面使用的时间单位是秒，有可能计算中的是0。
  protected long getRealTimeLong(){
    // A zero start time means no reward visit is in progress, so the result is 0. Otherwise the
    // elapsed seconds are clamped to 0..7200; for example, 9,500 ms elapsed gives 9, and a clock
    // moved backwards gives 0.
    long tmpPlayTimeLong=resumePlayTime==0L?0L:(Utils.getNtpCurrentTime() - resumePlayTime) / 1000L;
    tmpPlayTimeLong=Math.min(tmpPlayTimeLong,7200L);
    tmpPlayTimeLong=Math.max(0L,tmpPlayTimeLong);
    LogUtils.d(JiController.TAG,"当次实时时长："+tmpPlayTimeLong);
    return tmpPlayTimeLong;
  }

  /**
   * Reads the reward_when_show_enough manifest meta-data flag. An activity with no meta-data has
   * null metaData, and the resulting NullPointerException is caught, so the result is false.
   */
  private boolean isRewardActivity(Activity activity) {
    try {
      ActivityInfo info = activity.getPackageManager()
          .getActivityInfo(activity.getComponentName(),
              PackageManager.GET_META_DATA);
      if(info!=null){
        return info.metaData.getBoolean("reward_when_show_enough",false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Same lookup for the reward_task_page flag, which marks the pages whose visit time is summed
   * and reported on destroy.
   */
  private boolean isTaskActivity(Activity activity) {
    try {
      ActivityInfo info = activity.getPackageManager()
          .getActivityInfo(activity.getComponentName(),
              PackageManager.GET_META_DATA);
      if(info!=null){
        return info.metaData.getBoolean("reward_task_page",false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private boolean isRewardMainActivity(Activity activity){
    try {
      ActivityInfo info = activity.getPackageManager()
          .getActivityInfo(activity.getComponentName(),
              PackageManager.GET_META_DATA);
      if(info!=null){
        return info.metaData.getBoolean("reward_main",false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

}
