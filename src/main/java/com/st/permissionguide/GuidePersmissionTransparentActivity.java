/*
 * Shows a permission-guide overlay inside a transparent activity, and the "is_notice" extra picks
 * the notification flow or the self-start flow. onCreate reports the show to
 * GuideStateManager.onShow, and onDestroy reports the hide with the same two flags. The touch
 * listener on animView and onTouchEvent share touchDown: a touch that reaches the activity while
 * it is 0 closes the page. The close button also closes it, and about 900 ms after creation the
 * task is moved to the front.
 */
package com.st.permissionguide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.permissionguide.utils.SharedPrefsHelper;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;
import com.st.permissionguide.view.GuidePermissionAnimView;

import unnamed.GuideStateManager;

/**
 * Description：权限引导穿透  Activity
 */
public class GuidePersmissionTransparentActivity extends Activity implements View.OnClickListener {

    /**
     * Both flags are read once in onCreate and kept, so onHide in onDestroy gets the same values
     * that onShow got.
     */
    private boolean isNotice, isIconIn;          //是否是通知开启  是否从图标进入
    /**
     * Set to 1 by ACTION_DOWN on animView and back to 0 by ACTION_UP; it starts at 0.
     */
    private int touchDown;                       //是否触摸在引导页面上

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_super_transparent_view);

        //初始化控件
        FrameLayout contentView = findViewById(R.id.content_view);
        View guideView = LayoutInflater.from(this).inflate(R.layout.view_guide_per_parent, null);
        GuidePermissionAnimView animView = guideView.findViewById(R.id.layout_content);
        TextView hintTextView = guideView.findViewById(R.id.tv_hint);
        TextView msgTextView = guideView.findViewById(R.id.tv_msg);
        ImageView closeImageView = guideView.findViewById(R.id.img_close);

        isNotice = getIntent().getBooleanExtra("is_notice", false);
        isIconIn = getIntent().getBooleanExtra("is_icon_in", false);
        GuideStateManager.onShow(isNotice, isIconIn);
        // The two branches differ only in the string used for the message and for the bracketed,
        // coloured name between the star and end texts.
        if (isNotice) {
            msgTextView.setText(getResources().getString(R.string.permission_notice));
            hintTextView.setText(new SpanUtils()
                    .append(getResources().getString(R.string.permission_text_star))
                    .append("【" + getResources().getString(R.string.permission_notice) + "】")
                    .setForegroundColor(getResources().getColor(R.color.color_49C768))
                    .append(getResources().getString(R.string.permission_text_end))
                    .create());
        } else {
            msgTextView.setText(getResources().getString(R.string.permission_self_start));
            hintTextView.setText(new SpanUtils()
                    .append(getResources().getString(R.string.permission_text_star))
                    .append("【" + getResources().getString(R.string.permission_self_start) + "】")
                    .setForegroundColor(getResources().getColor(R.color.color_49C768))
                    .append(getResources().getString(R.string.permission_text_end))
                    .create());
        }

        //记录手指是否按在 layout_content 上，未按下时触摸页面则 finish()
        animView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDown = 1;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchDown = 0;
                }
                // Returning false leaves the event unconsumed, so the listener only records the
                // press and normal dispatch carries on.
                return false;
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果不是通知流程，就保存 已经关闭“允许自启动” 授权引导的状态
                if (!isNotice) {
                    // Only the self-start flow records "self_down"; commit writes it synchronously
                    // before finish runs.
                    SharedPrefsHelper.getPrefs(GuidePersmissionTransparentActivity.this,
                            "permission_notice").edit().putBoolean("self_down", true).commit();
                }
                finish();
            }
        });
        contentView.addView(guideView);
        bringToFront();
    }

    private void bringToFront() {
        //延时将Activity 置于前台
        new Handler().postDelayed(new Runnable() {
            // The Handler is created during onCreate, so this runs on the main thread 900 ms
            // later, even if the activity has finished by then.
            public void run() {
                // Any exception from moveTaskToFront is only printed, so the guide stays open
                // where it is.
                try {
                    //将授权引导的Activity置于前台
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(getTaskId(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 900L);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch the views leave unconsumed reaches here; when no press is recorded on
        // animView, it closes the page and consumes the event.
        if (touchDown == 0) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the hide with the flags captured in onCreate, pairing it with the earlier
        // onShow.
        GuideStateManager.onHide(isNotice, isIconIn);
    }


    /**
     * 取消Activity掉切换动画
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after every finish path, the close button and the outside touch alike, so the page
        // closes without a transition animation.
        overridePendingTransition(0, 0);
    }
}
