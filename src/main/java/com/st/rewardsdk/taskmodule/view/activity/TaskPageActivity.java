/*
 * Runs the task page: it shows the coin balance and its money value, a sign-in view, a luck-coin
 * container and a RecyclerView of tasks, and it handles each task tap by the task's state and id.
 * Setup runs in order: onCreate initialises PrefsStore and JiController, then builds views, data
 * and dialogs. onResume reloads the list through refreshTaskList, which also restarts a one-second
 * countdown timer. The timer reads the shared mTaskList on a background thread and posts row
 * updates to the UI thread. The reward manager and the task-data listener call back into this
 * activity, and both the collect path and the video-reward path reuse one ObtainCoinDialog.
 */
package com.st.rewardsdk.taskmodule.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.ITaskData;
import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.calendar.CalendarManager;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.taskmodule.adapter.TaskAdapter;
import com.st.rewardsdk.taskmodule.common.adapter.RecyclerViewHolder;
import com.st.rewardsdk.taskmodule.common.controller.AchievementManager;
import com.st.rewardsdk.taskmodule.common.controller.LuckCoinManager;
import com.st.rewardsdk.taskmodule.common.controller.RewardManager;
import com.st.rewardsdk.taskmodule.common.controller.SignManager;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;
import com.st.rewardsdk.taskmodule.view.dialog.ObtainCoinDialog;
import com.st.rewardsdk.taskmodule.view.dialog.RedPkgDialog;
import com.st.rewardsdk.taskmodule.view.dialog.SignDialog;
import com.st.rewardsdk.taskmodule.view.fragment.ExplainFragment;
import com.st.rewardsdk.taskmodule.view.widget.LuckCoinContainer;
import com.st.rewardsdk.taskmodule.view.widget.SignView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PrefsStore;
import unnamed.RewardAdLoader;

/**
 * 任务列表页主页
 */
public class TaskPageActivity extends AppCompatActivity implements View.OnClickListener, ITaskData, TaskAdapter.OnClickTaskListener,
        IRewardObserver , DialogInterface.OnDismissListener {
    private static final String TAG = "TaskPageActivity";
    /**
     * Intent extra key written by start and read in initView; a missing extra reads as false.
     */
    private static final String KEY_FIRST_OPEN = "first_open";

    private TextView mTvCoinCount;
    private TextView mTvMoneyCount;
    private TextView mTvExplain;
    private TextView mTvUserName;
    private RelativeLayout mLayoutCashOut;
    private ImageView mImgBack;
    private Button mBtnAddCoin;
    private SignView mSignView;
    private LuckCoinContainer mLuckCoinContainer;
    private List<JiTask> mTaskList;
    private RecyclerView mRvTask;
    private NestedScrollView mScTask;
    private LinearLayoutManager mLinearLayout;

    private TaskAdapter mTaskAdapter;
    /**
     * Created in startTimeTask, which runs through refreshTaskList on every onResume, and
     * cancelled in onDestroy.
     */
    private Timer mTaskTimer;//放tab的倒计时
    /**签到*/
    private SignDialog mSignDialog;
    /**领取金币*/
    private ObtainCoinDialog mObtainCoinDialog;
    /**提示弹窗*/
    private RedPkgDialog mRedPkgDialog;
    /**
     * 是否首次打开
     */
    private boolean mIsFirstOpenApp;

    /**
     * Starts at -1 so the first refreshTaskList call sees a change for any non-negative progress
     * and pushes it to mLuckCoinContainer.
     */
    private int mLastProgress = -1; //上一次的今日完成进度
    /**
     * 福利视频是否由点击任务播放
     */
    private boolean isWelfareVideoPlay;

    private ExplainFragment mExplainFragment;
    /**
     * Tag used by showFragment both to add the explain fragment and to find it again.
     */
    private static final String FRAGMENT_TAG = ExplainFragment.class.getSimpleName();

    public static void start(Context context,boolean isFirstOpenApp){
        Intent intent = new Intent(context,TaskPageActivity.class);
        intent.putExtra(KEY_FIRST_OPEN,isFirstOpenApp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both singletons are initialised before initView and initData because those methods read
        // PrefsStore and JiController.
        PrefsStore.getInstance(getApplicationContext()).init();
        JiController.getsInstance().init(getApplicationContext());

        setContentView(R.layout.activity_task_page);
        getSupportActionBar().hide();
        initView();
        initData();
        // Runs after the views exist; only a positive ad position triggers a preload.
        preloadRewardAd();
    }

    private void preloadRewardAd() {
        if(JiController.getsInstance().getRewardAdPosition()> 0){
            RewardAdLoader.preload(JiController.getsInstance().getRewardAdPosition(),this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread so it no longer posts to mRvTask. It also unbinds the sign
        // view and the observers that initView registered, so the managers stop calling back into
        // this destroyed activity.
        mTaskTimer.cancel();
        SignManager.getInstance().unBindSignView(mSignView);
        RewardManager.getInstance().unRegisterRewardObservers(this);
        JiController.getsInstance().unRegisterTaskDataChangeListener(this);
    }

    private void initView() {
        // Registers for task-data callbacks (onRefreshCoin, onCoinChange); onDestroy unregisters
        // it.
        JiController.getsInstance().registerTaskDataChangeListener(this);
        mIsFirstOpenApp = getIntent().getBooleanExtra(KEY_FIRST_OPEN,false);
        mExplainFragment = ExplainFragment.newInstance();
        mScTask = (NestedScrollView) findViewById(R.id.scroll_task);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvExplain = (TextView) findViewById(R.id.tv_explain);
        mLayoutCashOut = (RelativeLayout) findViewById(R.id.rl_really_money);
        mTvCoinCount = (TextView) findViewById(R.id.tv_game_money);
        mTvMoneyCount = (TextView) findViewById(R.id.tv_really_money);
        mSignView = (SignView) findViewById(R.id.layout_sign_container);
        mLuckCoinContainer = (LuckCoinContainer) findViewById(R.id.layout_luck_container);
        mRvTask = (RecyclerView) findViewById(R.id.rv_task);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserName.setText("ID："+Utils.getUserName(this));

        // Binding and registration here pair with the unbinding and unregistering in onDestroy.
        SignManager.getInstance().bindSignView(mSignView);
        RewardManager.getInstance().registerRewardObservers(this);
        mLuckCoinContainer.refreshCoin(800L);

        // The add-coin button is shown only when Utils.isABTest() is true; each tap adds 50000
        // coins through the controller.
        if(Utils.isABTest()){
            mBtnAddCoin = (Button) findViewById(R.id.btn_add_coin);
            mBtnAddCoin.setVisibility(View.VISIBLE);
            mBtnAddCoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JiController.getsInstance().addCoin(50000L);
                }
            });
        }
    }

    private void initData() {
        LuckCoinManager.getInstance().checkSupplementCoin();

        List<JiTask> userTask = JiController.getsInstance().getUserTask(this);
        // If the controller returns null, mTaskList stays null: the adapter receives null and the
        // timer skips its loop.
        if(userTask != null){
            mTaskList = new ArrayList<>(userTask);
        }
       mTaskAdapter = new TaskAdapter(this, mTaskList);
       mTaskAdapter.setOnClickTaskListener(this);
        mLinearLayout = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // Auto-measure together with disabled nested scrolling lets the RecyclerView lay out all
        // its rows inside the NestedScrollView, so the rows scroll with the outer view.
        mLinearLayout.setAutoMeasureEnabled(true);
       mRvTask.setLayoutManager(mLinearLayout);
       mRvTask.setAdapter(mTaskAdapter);
       mRvTask.setHasFixedSize(true);
       mRvTask.setNestedScrollingEnabled(false);
        // Gives focus to the outer scroll view so that no child row holds it when the page opens.
        mScTask.setFocusableInTouchMode(true);
        mScTask.requestFocus();

        mImgBack.setOnClickListener(this);
       mTvExplain.setOnClickListener(this);
       mLayoutCashOut.setOnClickListener(this);
       // Zero tells refreshCoin to read the balance from the controller.
       refreshCoin(0);

        initDialog();
    }

    /**
     * Converts coins to money at 10000 coins per unit and formats it to two decimals, e.g. 15000
     * coins gives 1.5, shown as "1.50". A value of 0 is a sentinel, so a real zero balance also
     * re-reads getGainCoin.
     */
    private void refreshCoin(long currentCoin) {
        if(currentCoin == 0){
            currentCoin = JiController.getsInstance().getGainCoin();
        }
        float money = currentCoin * 1f / 10000F;
        mTvCoinCount.setText(String.valueOf(currentCoin));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String fmMoney = decimalFormat.format(money);
        mTvMoneyCount.setText(fmMoney);
    }

    private void initDialog() {
        mSignDialog = new SignDialog(this);
        mSignDialog.setTag(TAG);
        mSignDialog.setTaskPage(true);
        // The sign dialog opens by itself only when the page was started as a first open, the
        // "open_task" preference is unset and the user has not signed today. The preference is set
        // before the dialog shows, so it does not pop up again while the preference stays set.
        if(mIsFirstOpenApp && !PrefsStore.get("open_task",false) && !SignManager.getInstance().isSignToday()){
            // If the time check fails, a toast shows a network error when offline or a time error
            // otherwise. "open_task" stays unset, so a later qualifying open tries again.
            if(!JiController.getsInstance().isTimeCorrect()){
                if(!NetworkUtils.isNetworkConnected(this)){
                    Toast.makeText(this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,getResources().getString(R.string.time_error),Toast.LENGTH_LONG).show();
                }
            } else {
                PrefsStore.put("open_task",true);
                mSignDialog.show();
            }
        }

        mObtainCoinDialog = new ObtainCoinDialog(this);

        mRedPkgDialog = new RedPkgDialog(this);
        mRedPkgDialog.setTaskPage(true);
        // Dismissing the red-packet dialog calls onDismiss below, which may grant the new-user
        // coins.
        mRedPkgDialog.setOnDismissListener(this);
    }

    /**
     * Reloads tasks from the controller, updates the day's progress and restarts the countdown
     * timer; onResume, task taps and reward callbacks call it.
     */
    public void refreshTaskList(){
        int userTaskProgress = JiController.getsInstance().getUserTaskProgress();
        // Progress is pushed only when it changes, so achievementDayOver runs once each time
        // progress moves to 100 in this activity instance. A new instance starts at -1 and can
        // trigger it again.
        if(userTaskProgress != mLastProgress){
            mLuckCoinContainer.setTodayProgress(userTaskProgress);
            mLastProgress = userTaskProgress;
            if(mLastProgress == 100){//当天任务都完成了
                AchievementManager.getInstance().achievementDayOver();
            }
        }
        List<JiTask> userTask = JiController.getsInstance().getUserTask(this);
        //如果有成就需要领取金币,改变成就任务的状态
        if(userTask != null && AchievementManager.getInstance().hasRewardCoin()){
            for(JiTask task : userTask){
                if(TextUtils.equals("achievement_hall",task.getId())) {
                    task.setTaskState(TaskState.TO_BE_COLLECTED);
                }
            }
        }
        if(userTask != null){
            // The timer reads this new copy, and startTimeTask then replaces the old timer so the
            // countdowns run on the fresh task objects.
            mTaskList = new ArrayList<>(userTask);
            mTaskAdapter.notify(userTask);
        }
        startTimeTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTaskList();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_back){
            finish();
        }else if(v.getId() == R.id.rl_really_money){
            // Cash-out needs a correct time, like task taps; on failure the same network-or-time
            // toast appears and nothing opens.
            if(!JiController.getsInstance().isTimeCorrect()){
                if(!NetworkUtils.isNetworkConnected(this)){
                    Toast.makeText(this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,getResources().getString(R.string.time_error),Toast.LENGTH_LONG).show();
                }
                return;
            }
            CashOutActivity.start(this);
        }else if(v.getId() == R.id.tv_explain){
            showFragment(this,mExplainFragment,FRAGMENT_TAG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the controller, which checks them against its own
        // requests.
        JiController.getsInstance().checkPermission(this,requestCode,permissions,grantResults);
    }

    /*刷新金币*/
    @Override
    public void onRefreshCoin() {
        // The controller's refresh signal is passed on to LuckCoinManager to top up luck coins.
        LuckCoinManager.getInstance().supplementCoin();
        LogUtils.d(JiController.TAG, "========开始刷新金币");
    }

    @Override
    public void onTaskNewReward() {

    }

    @Override
    public void onAllRewardCollected() {

    }

    @Override
    public void onCoinChange(long currentCoin) {
        // A value of 0 makes refreshCoin read the balance itself instead of showing zero.
        refreshCoin(currentCoin);
    }

    /**
     * Every tap first needs a correct time; after that the branch is chosen by task state (UNDO,
     * TO_BE_COLLECTED, DONE) and then by task id.
     */
    @Override
    public void clickTask(int position, final JiTask finalJiTask) {
        LogUtils.d(JiController.TAG,"点击task:" + finalJiTask.toString());
        StaticsHelper.GENERAL_TASK_CLICK(finalJiTask.getTaskName());
        if(!JiController.getsInstance().isTimeCorrect()){
            if(!NetworkUtils.isNetworkConnected(this)){
                Toast.makeText(this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this,getResources().getString(R.string.time_error),Toast.LENGTH_LONG).show();
            }
            return;
        }
        // UNDO starts the task. Known ids get their own action; any other task with a broadcast
        // action sends that action with task_id and task_name extras, and a task with neither
        // closes the page.
        if(finalJiTask.getTaskState() == TaskState.UNDO){
            /*福利视频任务:标记为由点击任务播放,并加载激励视频*/
            if(TextUtils.equals(finalJiTask.getId(),"watch_welfare_video")){
                isWelfareVideoPlay = true;
                // The reward amount and id go to the reward manager; completion comes back through
                // watchRewardVideoOver with tag TAG.
                RewardManager.getInstance().loadRewardView(this,TAG,finalJiTask.getRewardNum(),finalJiTask.getId(),finalJiTask.getTaskName());
            }else if(TextUtils.equals(finalJiTask.getId(),"extra_game_start")){
                //开始下载apk
                JiController.getsInstance().startDownloadApk();

            } else if (TextUtils.equals(finalJiTask.getId(), "new_user_reward")) { //新手任务显示红包弹窗
                mRedPkgDialog.show();
            } else if (TextUtils.equals(finalJiTask.getId(), "watch_reward_video")) {
                finish();
            } else if (TextUtils.equals(finalJiTask.getId(), "open_calendar_remind_reward")) {
               // The list is refreshed only when the calendar event was inserted, so a failed
               // insert leaves the row unchanged.
               if(CalendarManager.tryInsertCalendarEvent(this)){
                   refreshTaskList();
               }
            }else if(TextUtils.equals(finalJiTask.getId(),"achievement_hall")){
                AchievementActivity.start(this);
                StaticsHelper.ACHIEVEMENT_TASK_CLICK(0);
            }else if(TextUtils.equals(finalJiTask.getId(),"click_ad_reward")){
                // Passes -1L as the reward amount instead of the task's reward number.
                RewardManager.getInstance().loadRewardView(this, TAG, -1L, finalJiTask.getId(), finalJiTask.getTaskName());
            } else if (!TextUtils.isEmpty(finalJiTask.getBroadcastAction())) {
                Intent intent = new Intent(finalJiTask.getBroadcastAction());
                intent.putExtra("task_id",finalJiTask.getId());
                intent.putExtra("task_name",finalJiTask.getTaskName());
                sendBroadcast(intent);
            } else {
                finish();
            }
        }else if(finalJiTask.getTaskState() == TaskState.TO_BE_COLLECTED){
            StaticsHelper.GENERAL_GOLD_REWARD(finalJiTask.getRewardNum(),finalJiTask.getTaskName());
            if(!TextUtils.equals(finalJiTask.getId(),"achievement_hall")){//这里要特殊处理
                //点击领取后做的动作
                JiController.getsInstance().collectTaskReward(finalJiTask.getId());
                mObtainCoinDialog.setGetMoney(finalJiTask.getRewardNum());//给弹窗设置好领取金币数
                mObtainCoinDialog.setRewardTag(TAG);
                mObtainCoinDialog.setTaskID(finalJiTask.getId());
                mObtainCoinDialog.setTaskName(finalJiTask.getTaskName());
                // The new-user reward has no doubling; the "get_new_package" preference set here
                // is read later by onDismiss.
                if(TextUtils.equals(finalJiTask.getId(),"new_user_reward")){
                    mObtainCoinDialog.hideDoubleBtn();
                    PrefsStore.put("get_new_package",true);
                }else{
                    mObtainCoinDialog.showDoubleBtn();
                }
                mObtainCoinDialog.show();
            }else{
                //成就大厅的领取奖励后,其成就本身的领取
                StaticsHelper.ACHIEVEMENT_TASK_CLICK(1);
                AchievementActivity.start(this);
            }
            // Refreshes after either path so the row shows its new state.
            refreshTaskList();
        }else if(finalJiTask.getTaskState() == TaskState.DONE){
            //已完成的任务只有成就大厅响应点击
           if(TextUtils.equals(finalJiTask.getId(),"achievement_hall")){
               AchievementActivity.start(this);
           }
        }
    }

    @Override
    public void loadRewardVideo(String tag, boolean isLoad, String taskId) {
        // Only a video loaded for this page (tag TAG) closes the sign and coin dialogs; loads with
        // other tags or failed loads leave them open.
        if(TextUtils.equals(tag,TAG) && isLoad){//如果奖励视频加载成功了，就把主弹窗关闭掉
            if(mSignDialog != null && mSignDialog.isShowing()){
                mSignDialog.dismiss();
            }
            if(mObtainCoinDialog != null && mObtainCoinDialog.isShowing()){
                mObtainCoinDialog.dismiss();
            }
        }
    }

    @Override
    public void watchRewardVideoOver(String tag, boolean isOver, long num, String id, String TaskName) {
        // Ignores videos from other tags and videos not watched to the end. The welfare task's own
        // video finishes and collects the task and then offers doubling; any other completion,
        // including the doubling one, adds num directly and hides the double button. Example: a
        // welfare reward of 100 first collects the task and shows 100 with the double button; a
        // later completion of that id with the flag cleared adds 100 more.
        if(TextUtils.equals(tag,TAG) && isOver){
            mObtainCoinDialog.setGetMoney(num);
            mObtainCoinDialog.setTaskID(id);
            mObtainCoinDialog.setTaskName(TaskName);
            mObtainCoinDialog.setRewardTag(TAG);
            if (TextUtils.equals(id, "watch_welfare_video")) {
               if(isWelfareVideoPlay){ //由点击福利视频任务播放的，完成并领取任务奖励，可再翻倍
                   // The statistics call takes an int here, so num is narrowed.
                   StaticsHelper.GENERAL_GOLD_REWARD((int)num,TaskName);
                   JiController.getsInstance().taskFinish("watch_welfare_video");
                   JiController.getsInstance().collectTaskReward("watch_welfare_video");
                   refreshTaskList();
                   isWelfareVideoPlay = false;
                   mObtainCoinDialog.showDoubleBtn();
               } else{ //翻倍视频,直接加金币
                   JiController.getsInstance().addCoin(num);
                   StaticsHelper.GENERAL_GOLD_REWARD_DOUBLE(num,TaskName);
                   mObtainCoinDialog.hideDoubleBtn();
               }
            }else{ //其他视频
                JiController.getsInstance().addCoin(num);
                StaticsHelper.GENERAL_GOLD_REWARD_DOUBLE(num,TaskName);
                mObtainCoinDialog.hideDoubleBtn();
            }
            mObtainCoinDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides the explain fragment when it is visible, and leaves the page only when
        // it is hidden.
        if(!mExplainFragment.isVisible()){
            super.onBackPressed();
        } else{
            hideExplainFragment();
        }
    }

    /**
     * tab时间倒计时轮询
     */
    public void startTimeTask() {
        // Runs on the Timer thread: it reads positions and counters there and makes every view
        // change through mRvTask.post on the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Ticks become no-ops once the activity is finishing, though the timer keeps
                    // firing until onDestroy cancels it.
                    if(mLinearLayout == null || isFinishing()){
                        return;
                    }
                    int firstVisiblePos = mLinearLayout.findFirstVisibleItemPosition();
                    int lastVisiblePos = mLinearLayout.findLastVisibleItemPosition();
                    if(mTaskList == null){
                        return;
                    }
                    // Every task with a positive reward interval loses one second per tick whether
                    // it is visible or not, so off-screen countdowns keep running; only visible
                    // rows are repainted.
                    for(int i = 0;i < mTaskList.size();i ++){
                        final JiTask finalJiTask = mTaskList.get(i);
                        if(finalJiTask.getRewardInterval() <= 0){
                            continue;
                        }
                        if(i >= firstVisiblePos && i <= lastVisiblePos){ //可见区域
                            final int finalPosition = i;
                            //更新ui
                            mRvTask.post(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerViewHolder childViewHolder = (RecyclerViewHolder) mRvTask.findViewHolderForAdapterPosition(finalPosition);
                                    // The holder is null when the row is not currently laid out,
                                    // and then that tick is skipped.
                                    if(childViewHolder != null){
                                        Button btnStandby = (Button) childViewHolder.findViewById(R.id.btn_standby);
                                        if(finalJiTask.getTimesUntilNextReward()>= 0){
                                            btnStandby.setText(getStandbyTime(mTaskList.get(finalPosition).getTimesUntilNextReward()));
                                        }else{
                                            // When the countdown has gone below zero, the standby
                                            // button is replaced by the task button, and countdown
                                            // tasks are reported finished to the controller.
                                            btnStandby.setVisibility(View.GONE);
                                            childViewHolder.findViewById(R.id.btn_task).setVisibility(View.VISIBLE);
                                            if(finalJiTask.isCountDownTask()){
                                                JiController.getsInstance().taskFinish(finalJiTask.getId());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        //倒计时减一秒
                      finalJiTask.setTimesUntilNextReward(finalJiTask.getTimesUntilNextReward()-1);
                    }
                } catch (Exception e){
                    // Catching here keeps one failing tick from ending the Timer thread, which
                    // otherwise stops for good on an uncaught exception.
                    e.getMessage();
                }
            }
        };
        // Cancels the previous timer so only one runs; two timers would subtract two seconds per
        // second from the same tasks.
        if(mTaskTimer != null){
            mTaskTimer.cancel();
        }
        mTaskTimer = new Timer();
        // First tick after 200 ms, then one every 1000 ms.
        mTaskTimer.schedule(task,200,1000);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds but returns only "mm:ss", so whole
     * hours and days are dropped. Example: 3725 gives day 0, hour 1, min 62 - 60 = 2, second 3725
     * - 3600 - 120 = 5, returned as "02:05".
     */
    public String getStandbyTime(long second){
        long day = second / (24 * 3600);
        long hour = second/3600 - 24 * day;
        long min = (second / 60) - 24 * 60 * day - 60 * hour;
        second = second - 24 * 3600 * day - 3600 * hour - 60 * min;
        String minStr = min < 10 ? "0" + min + "" : String.valueOf(min);
        String secondStr = second < 10 ? "0" + second + "" : String.valueOf(second);
        return minStr + ":" + secondStr;
    }

    //显示任务规则详情
    public void showFragment(FragmentActivity activity,Fragment mAddFragment,String tag){
        // Hides every fragment the manager holds, then shows the fragment found by tag, or shows
        // or adds mAddFragment into R.id.container. commitNowAllowingStateLoss applies the change
        // at once and does not throw after state has been saved.
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction mLastTransaction = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments) {
            mLastTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out).hide(f);
        }
        Fragment mShowFragment = manager.findFragmentByTag(tag);
        // With an empty tag or no fragment under that tag, an instance that is already added is
        // shown; otherwise it is added under the tag so later lookups find it.
        if (TextUtils.isEmpty(tag) || mShowFragment == null) {
            if (mAddFragment.isAdded()) {
                mLastTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out).show(mAddFragment).commitNowAllowingStateLoss();
            } else {
                mLastTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out).add(R.id.container, mAddFragment, tag).commitNowAllowingStateLoss();
            }
        } else {
            mLastTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out).show(mShowFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Unlike showFragment this uses commit, so the hide runs asynchronously and throws if the
     * state has already been saved.
     */
    public void hideExplainFragment(){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in,R.anim.slide_right_out)
                .hide(mExplainFragment)
                .commit();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        StaticsHelper.RED_PACKET_CLOSE(true);
        // Runs on every red-packet dismissal. Coins are granted only when the dialog reports its
        // play finished and the new-user reward was already collected (the "get_new_package"
        // preference); a fresh dialog with a fixed 8888 and no double button is shown.
        if(mRedPkgDialog.isPlay() && PrefsStore.get("get_new_package", false)){ //播放结束后直接领取金币
            refreshTaskList();
            ObtainCoinDialog mObtainNewUserCoinDialog = new ObtainCoinDialog(this);
            mObtainNewUserCoinDialog.setGetMoney(8888L);
            mObtainNewUserCoinDialog.hideDoubleBtn();
            mObtainNewUserCoinDialog.show();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call on this activity hands the intent to the controller first,
        // which may modify it before launch.
        JiController.getsInstance().replaceIntentIfNeed(this,intent);
        super.startActivity(intent);
    }
}
