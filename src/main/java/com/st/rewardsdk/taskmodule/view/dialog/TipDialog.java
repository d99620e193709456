/*
 * Shows a full-screen, non-cancelable tip dialog. Its open button asks CalendarManager to insert a
 * calendar event, and on success, when hosted by TaskPageActivity, refreshes that page's task
 * list. The open button, the close icon and the circle bar's close callback all end in dismiss().
 */
package com.st.rewardsdk.taskmodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.calendar.CalendarManager;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;
import com.st.rewardsdk.taskmodule.common.widget.CircleBarView;
import com.st.rewardsdk.taskmodule.view.activity.TaskPageActivity;

public class TipDialog extends Dialog implements View.OnClickListener, CircleBarView.OnClickCloseListener {

    private Context mContext;
    /**
     * 开启
     */
    private Button mBtnOpen;
    /**
     * 关闭
     */
    private ImageView mImgClose;

    private View mRootView;
    private CircleBarView mCircleBarView;
    private TextView mTvMsg;

    public TipDialog(@NonNull Context context) {
        this(context, R.style.TransparentDialog);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.dialog_sign_tip, null);
        mBtnOpen = mRootView.findViewById(R.id.btn_open);
        mImgClose = mRootView.findViewById(R.id.img_close);
        mTvMsg = mRootView.findViewById(R.id.tv_tip_title);
        mCircleBarView = mRootView.findViewById(R.id.circle_view);

        // The tip text must be at least 6 characters, or substring throws. The text is shown as
        // three 2-character pieces, with the middle one in the coin color.
        String tipText = getContext().getResources().getString(R.string.sign_tip_text);
        mTvMsg.setText(new SpanUtils()
                .append(tipText.substring(0,2))
                .append(tipText.substring(2,4))
                .setForegroundColor(getContext().getResources().getColor(R.color.color_coin))
                .append(tipText.substring(4,6))
                .create());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        mBtnOpen.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mCircleBarView.setOnClickCloseListener(this);
        // Non-cancelable, so the back key does not close it; only the buttons or the circle bar
        // do.
        setCancelable(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate first, then the window is stretched to full screen with no
        // decor padding.
        super.show();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        mCircleBarView.start(100f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open) {
            // The task list is refreshed only when the insert succeeds and the context is the task
            // page; the dialog closes either way.
            if(CalendarManager.tryInsertCalendarEvent(mContext)){
                if(mContext instanceof TaskPageActivity){
                    ((TaskPageActivity)mContext).refreshTaskList();
                }
            }
            dismiss();
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void click() {
        dismiss();
    }
}
