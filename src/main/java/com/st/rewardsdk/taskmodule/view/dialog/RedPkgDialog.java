/*
 * Shows a full-screen red packet for the new-user reward. Opening it plays a one-shot frame
 * animation, and when the animation ends the code marks the packet taken, finishes and collects
 * the task, then dismisses. onCreate looks up the reward amount in the user's task list. show()
 * stores a prefs flag and logs a show statistic. mIsPlay blocks repeat opens and the close button
 * while the animation runs.
 */
package com.st.rewardsdk.taskmodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.JiTask;

import java.util.List;

import unnamed.PrefsStore;

public class RedPkgDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mRootView;

    private ImageView mImgClose;
    private ImageView mBtnOpen;
    private ImageView mImgAnim;
    /**
     * Set when the open animation starts and never cleared.
     */
    private boolean mIsPlay;

    private boolean isTaskPage;//是否是任务列表点击

    private long mNewReward;

    public RedPkgDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public RedPkgDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.dialog_red_pkg, null);

        mImgClose = mRootView.findViewById(R.id.img_close);
        mBtnOpen = mRootView.findViewById(R.id.btn_red_open);
        mImgAnim = mRootView.findViewById(R.id.btn_red_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mBtnOpen.setOnClickListener(this);
        mImgClose.setOnClickListener(this);

        List<JiTask> tasks = JiController.getsInstance().getUserTask(mContext);
        if (tasks != null && tasks.size() > 0) {
            for (JiTask task : tasks) {
                // Takes the reward of the first task with this id; it stays 0 when the list is
                // null, is empty or lacks the id.
                if (TextUtils.equals(task.getId(), "new_user_reward")) {
                    mNewReward = task.getRewardNum();
                    break;
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        PrefsStore.put("show_new_package", true);

        //设置dialog布局，背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        // Reads isTaskPage, so setTaskPage must be called before show() for the statistic to get
        // the right flag.
        StaticsHelper.RED_PACKET_SHOW(isTaskPage);
    }

    public void setTaskPage(boolean taskPage) {
        isTaskPage = taskPage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_red_open) {
            // Logged before the guard, so each tap during the animation is still counted.
            StaticsHelper.RED_PACKET_CLICK(isTaskPage);
            if (mIsPlay) {
                return;
            }

            mIsPlay = true;
            mBtnOpen.setVisibility(View.GONE);
            mImgAnim.setVisibility(View.VISIBLE);

            // The background must be an AnimationDrawable or the cast throws; one-shot stops on
            // the last frame instead of looping.
            AnimationDrawable drawable = (AnimationDrawable) mImgAnim.getBackground();
            drawable.setOneShot(true);
            drawable.start();

            //分别获取每一帧的动画时长，并求和得到总的动画时长
            int totalDuration = 0;
            // Example: frames of 100, 100 and 200 ms sum to 400, so the runnable runs after 400
            // ms.
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                totalDuration += drawable.getDuration(i);
            }

            mBtnOpen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrefsStore.put("get_new_package", true);
                    JiController.getsInstance().taskFinish("new_user_reward");
                    JiController.getsInstance().collectTaskReward("new_user_reward");
                    if (mNewReward == 0) {
                        mNewReward = 8888;
                    }
                    RedPkgDialog.this.dismiss();
                }
            }, totalDuration);
        } else if (v.getId() == R.id.img_close) {
            // Close is ignored while the animation plays, though the back key can still cancel the
            // dialog.
            if (mIsPlay) {
                return;
            }
            this.dismiss();
        }
    }

    public boolean isPlay() {
        return mIsPlay;
    }
}
