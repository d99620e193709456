/*
 * Singleton facade of the reward-task system. It owns one IJiData built by init and forwards coin,
 * sign-in, streak, task, achievement, withdraw and ad queries to it. Each data-backed method
 * checks that object first and returns an empty answer (null, 0, -1 or false) when it is absent,
 * so callers can invoke them before init or after a failed init. init must run first: it creates
 * the data, checks the calendar reminder, schedules the inherited coin-refresh runnable and
 * registers a package-install receiver, and addJiEntrance calls it itself before attaching the
 * floating red-packet view. Ad calls look up the configured ad positions here and hand them to
 * JiAdManager.
 */
package com.st.rewardsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.snail.utilsdk.LogUtils;
import com.st.rewardsdk.ITaskData;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.ad.ILoadAdListener;
import com.st.rewardsdk.ad.IShowAdListener;
import com.st.rewardsdk.ad.JiAdManager;
import com.st.rewardsdk.ad.activity.StTTRewardActivity;
import com.st.rewardsdk.broadcast.ExtraBroadcastReceiver;
import com.st.rewardsdk.calendar.CalendarManager;
import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.WithdrawBean;
import com.st.rewardsdk.data.interf.IBaseJiData;
import com.st.rewardsdk.data.interf.IJiData;
import com.st.rewardsdk.data.interf.JiData;
import com.st.rewardsdk.taskmodule.view.widget.RedPkgLayout;

import java.util.List;
import java.util.Map;

import unnamed.AdHolder;
import unnamed.PrefsStore;

public class JiController extends BaseJiController implements IJiController {
    public static String TAG = "JiController";

    /**
     * volatile lets the double-checked locking in getsInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile JiController sInstance;

    /**
     * Stays null until init succeeds, and is set back to null when the config lacks tasks or
     * achievements; every data-backed method tests it before use.
     */
    private IJiData mIJiData;
    private Context mContext;
    private boolean hasInit = false;
    private ExtraBroadcastReceiver mExtraBroadcastReceiver;
    private RedPkgLayout mRedPkgLayout;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * controllers.
     */
    public static JiController getsInstance() {
        if (sInstance == null) {
            synchronized (JiController.class) {
                if (sInstance == null) {
                    sInstance = new JiController();
                }
            }
        }
        return sInstance;
    }

    private JiController() {
    }

    @Override
    protected IBaseJiData getJiData() {
        return mIJiData;
    }

    public void init(Context context) {
        // Runs on every call, even after a successful init, because it comes before the hasInit
        // early return.
        PrefsStore.getInstance(context.getApplicationContext()).sync();

        // hasInit is set only at the end, so a failed config leaves it false and a later call
        // builds JiData again.
        if (hasInit) return;

        mContext = context.getApplicationContext();
        mIJiData = new JiData(mContext);

        if (!mIJiData.initSuccess()) {
            LogUtils.e(TAG, "json配置文件缺少任务或者成就，任务系统初始化失败...");
            mIJiData = null;
            return;
        }
        checkIfNeedUpdateSignRemind();
        startScheduleRefreshCoinTask();

        DownloadManager.getInstance().predownloadApkIfNeed(mContext,mIJiData.getExtraUrl());
        // 带量apk安装后完成extra_game_start任务
        mExtraBroadcastReceiver = new ExtraBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered on the application context so it outlives the activity passed in. The
        // "package" data scheme is needed because package-added broadcasts carry a package: URI,
        // and a filter without that scheme would not match them.
        context.getApplicationContext().registerReceiver(mExtraBroadcastReceiver, filter);
        hasInit = true;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void addJiEntrance(Activity activity) {
        addJiEntrance(activity, 1);
    }

    @Override
    public void addJiEntrance(Activity activity, int position) {
        // init returns early once it has finished, so every entrance call can run it without
        // repeating the setup.
        init(activity);

        boolean isOpen = true;
        // getJiAB returns null when the data failed to load, so the entrance defaults to open and
        // the view is still added in that case.
        JiAB jiAB = JiController.getsInstance().getJiAB();
        if (jiAB != null) {
            isOpen = jiAB.isJiOpen();
            LogUtils.i(TAG, "激励系统ab开关:" + isOpen);
        } else {
            LogUtils.i(TAG, "激励系统默认开");
        }
        if (!isOpen)
            return;

        // Each call creates a new layout and overwrites the field, so showNewUserRedPackageReward
        // acts on the most recent one.
        mRedPkgLayout = new RedPkgLayout(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mRedPkgLayout);
        mRedPkgLayout.adjustmentRedPkg(position);
        //激励挂件启动时候，校验一次每日任务
        if (mIJiData != null) {
            LogUtils.d(TAG, "启动应用检测任务是否需要重置");
            mIJiData.checkIfNeedResetData();
        }
    }

    @Override
    public void sign(int index) {
        if (mIJiData == null || mIJiData.getSignReward() == null) {
            return;
        }
        // An out-of-range index or a null entry makes get or the unboxing throw. The catch leaves
        // jbNum at 0, so addCoins(0) still runs. For example, with rewards [10, 20] and index 5,
        // zero coins are added.
        int jbNum = 0;
        try {
            jbNum = mIJiData.getSignReward().get(index);
        } catch (Exception e) {
            LogUtils.e(TAG, "获取每日签到金币数出错:" + e.toString());
        }
        mIJiData.addCoins(jbNum);
    }

    @Override
    public void addCoin(long coin) {
        if (mIJiData == null) {
            return;
        }
        mIJiData.addCoins(coin);
    }

    @Override
    public long getGainCoin() {
        if (mIJiData == null) {
            return 0;
        }
        return mIJiData.getGainCoins();
    }

    @Override
    public List<Integer> getSignRewards() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getSignReward();
    }

    @Override
    public void insist(int index) {
        if (mIJiData == null || mIJiData.getInsistReward() == null) {
            return;
        }

        // Same fallback as sign: a bad index leaves the reward at 0 and still calls addCoins.
        int jbNum = 0;
        try {
            jbNum = mIJiData.getInsistReward().get(index);
        } catch (Exception e) {
            LogUtils.e(TAG, "获取连续完成每日任务金币数出错:" + e.toString());
        }
        mIJiData.addCoins(jbNum);
    }

    @Override
    public List<Integer> getInsistRewards() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getInsistReward();
    }

    @Override
    public Map<Integer, Integer> getAchievementRewardMap() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getAchievementRewardMap();
    }

    @Override
    public int getAchievementRewardByType(int group) {
        if (mIJiData == null) {
            return 0;
        }
        // A group missing from the map makes get return null, and unboxing that throws a
        // NullPointerException, which is caught here, so the result is 0. The same happens when
        // the map itself is null.
        int coin = 0;
        try {
            coin = getAchievementRewardMap().get(group);
        } catch (Exception e) {
        }
        return coin;
    }

    /** 获取页面赚金币入口
     * @return 获取下一次随机金币的出现时间
     */
    @Override
    public long getRandomCoinRefreshRemainTime() {
        if (mIJiData == null) {
            return 0;
        }
        return mIJiData.getRandomCoinRefreshRemainTime();
    }

    @Override
    public long speedRandomCoinRefreshTime() {
        if (mIJiData != null) {
            // Ten minutes is 600000 ms, or 60000 ms under the AB test. The data layer receives
            // this amount and reports whether the refresh time moved.
            long time = 10 * 60 * 1000;
            if (Utils.isABTest()) {
                time = 60 * 1000;
            }
            // A true result reschedules the refresh runnable with the new remaining time. The
            // remaining time is read after this, so the returned value reflects the speed-up.
            if (mIJiData.speedRandomCoinRefreshTime(time)) {
                //立即触发定时任务
                startScheduleRefreshCoinTask();
            }
            return getRandomCoinRefreshRemainTime();
        } else {
            return 0;
        }
    }

    @Override
    public List<JiTask> getUserTask(Context context) {
        if (mIJiData == null) {
            return null;
        }

        return mIJiData.getUserTask(context);
    }

    @Override
    public List<Achievement> getUserAchievement(Context context) {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getUserAchievement(context);
    }

    @Override
    public int getUserTaskProgress() {
        if (mIJiData == null) {
            return 0;
        }
        return mIJiData.getUserTaskProgress();
    }

    @Override
    public void loadRewardAd(Activity context, ILoadAdListener jiAdListener) {
        if (mIJiData == null) {
            jiAdListener.onAdFailed("任务系统数据未初始化完成");
            return;
        }

        int adPosition = mIJiData.getRewardAdPosition();
        if (adPosition == -1) {
            jiAdListener.onAdFailed("没有配置ji_reward_position");
            return;
        }
        // Unlike the two checks above, a null or finishing activity returns without calling the
        // listener.
        if (context == null || context.isFinishing()) return;

        JiAdManager.loadRewardAd(adPosition, context, jiAdListener);
    }

    @Override
    public void showRewardAd(Activity context, IShowAdListener listener) {
        if (mIJiData == null) {
            listener.onFailed("数据未初始化完成");
            return;
        }

        int adPosition = mIJiData.getRewardAdPosition();
        if (adPosition == -1) {
            listener.onFailed("没有配置ji_reward_position");
            return;
        }
        if (context == null || context.isFinishing()) return;

        JiAdManager.showRewardAd(adPosition, context, listener);
    }


    @Override
    public void load2ShowNativeAd(ViewGroup container) {
        if (mIJiData == null) {
            return;
        }

        int adPosition = mIJiData.getNativeAdPosition();
        // -1 means no native position is configured. Nothing is called back, so the container is
        // left as it is.
        if (adPosition == -1) {
            return;
        }

        JiAdManager.load2ShowNativeAd(adPosition, container);
    }

    @Override
    public int getNativeAdPosition() {
        if (mIJiData != null) {
            return mIJiData.getNativeAdPosition();
        }
        // -1 is the same value the data layer uses for an unconfigured position.
        return -1;
    }

    @Override
    public AdHolder getNativeAdSource() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getNativeAdSource();
    }

    @Override
    public int getRewardAdPosition() {
        if (mIJiData == null) {
            return -1;
        }
        return mIJiData.getRewardAdPosition();
    }

    @Override
    public String getExtraUrl() {
        if (mIJiData != null) {
            return mIJiData.getExtraUrl();
        }
        return null;
    }

    @Override
    public void setLastSigmRemindTime(long time) {
        if (mIJiData == null) {
            return;
        }
        mIJiData.setLastSignRemindTime(time);
    }

    @Override
    public JiAB getJiAB() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getJiAB();
    }

    @Override
    public boolean isTimeCorrect() {
        if (mIJiData == null) {
            return false;
        }
        return mIJiData.isTimeCorrect();
    }

    @Override
    public long getUserTotalPlayGameTimeLong() {
        if (mIJiData == null) {
            return 0;
        }
        return mIJiData.getUserTotalPlayGameTimeLong();
    }

    /**
     * 接口注册接口&反注册接口
     */
    @Override
    public void registerTaskDataChangeListener(ITaskData data) {
        super.registerTaskDataChangeListener(data);
    }
    @Override
    public void unRegisterTaskDataChangeListener(ITaskData data) {
        super.unRegisterTaskDataChangeListener(data);
    }

    private void checkIfNeedUpdateSignRemind() {
        if (mIJiData == null) {
            return;
        }
        long nowTime = Utils.getLocalTime();
        long lastSignRemindTimeStamp = mIJiData.getLastSignRemindTime();
        //超过15天重新提醒一次
        if (lastSignRemindTimeStamp != -1 && (nowTime - lastSignRemindTimeStamp) / (1000 * 60 * 60 * 24) > 15) {
            LogUtils.d(TAG, "超过上一次设置的提醒时间:"+lastSignRemindTimeStamp+"，需要重新设置");
            //时间到了需要重新提醒
            CalendarManager.tryInsertCalendarEvent(mContext);
        } else {
            LogUtils.d(TAG, "不需要设置签到提醒时间:"+lastSignRemindTimeStamp);
        }
    }

    protected void startScheduleRefreshCoinTask() {
        if (mIJiData == null) {
            return;
        }
        // The remaining time is treated as seconds and multiplied by 1000 for postDelayed, so 30
        // becomes 30000 ms.
        long coinRemindRemain = mIJiData.getRandomCoinRefreshRemainTime();
        // Nothing is scheduled while the inherited runnable is null.
        if (mTaskRunnable != null) {
            // Removing the callback first keeps at most one pending copy of the runnable, so
            // rescheduling from speedRandomCoinRefreshTime does not stack a second post.
            mHandler.removeCallbacks(mTaskRunnable);
            mHandler.postDelayed(mTaskRunnable, coinRemindRemain * 1000);
            LogUtils.v(TAG, "开始定时任务，" + coinRemindRemain + "秒后开始重启任务");
        }
    }

    @Override
    public void checkPermission(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //用户同意了日历开关，直接插入日历
        if (requestCode == CalendarManager.REQUEST_CODE) {
            // Only the first grant result is checked. An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.d(TAG, "签到提醒，用户同意日历权限申请，直接插入日历事件");
                CalendarManager.tryInsertCalendarEvent(activity);
            } else {
                LogUtils.d(TAG, "签到提醒，用户拒绝日历权限申请");
            }
        }
    }

    @Override
    public void showNewUserRedPackageReward(Context context) {
        // Does nothing until addJiEntrance has created the layout, which happens only when the AB
        // switch is open.
        if (mRedPkgLayout != null) {
            mRedPkgLayout.showRedPkg(context);
        }
    }

    @Override
    public void forceSetTaskInvalid(String taskKey) {
        if (mIJiData == null) {
            return;
        }
        mIJiData.forceSetTaskInvalid(taskKey);
    }

    @Override
    public void recordWithdraw(WithdrawBean withdrawBean) {
        if (mIJiData == null) {
            return;
        }
        mIJiData.recordWithdraw(withdrawBean);
    }

    @Override
    public List<WithdrawBean> getWithdrawHistory() {
        if (mIJiData == null) {
            return null;
        }
        return mIJiData.getWithdrawHistory();
    }

    @Override
    public void replaceIntentIfNeed(Activity context, Intent intent) {
        String className = null;
        // An intent with no component, such as an implicit intent, is left unchanged.
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }
        //如果是激励视频类，替换成自定义的激励视频Activity
        if (className != null && TTRewardVideoActivity.class.getCanonicalName().equalsIgnoreCase(className)){
            LogUtils.e(TAG,"启动了激励视频，强制修改intent");
            intent.setClass(context.getApplicationContext(), StTTRewardActivity.class);
        }
    }

    @Override
    public void startDownloadApk() {
        String extraUrl = JiController.getsInstance().getExtraUrl();
        // getExtraUrl returns null before init or after a failed init, and isEmpty treats that the
        // same as a missing URL.
        if (TextUtils.isEmpty(extraUrl)) {
            LogUtils.e(TAG, "未配置带量apk");
            return;
        }
        // mContext is the application context of the context passed to the first successful init.
        DownloadManager.getInstance().downloadApkOrInstallIfExist(mContext, extraUrl);
    }
}
