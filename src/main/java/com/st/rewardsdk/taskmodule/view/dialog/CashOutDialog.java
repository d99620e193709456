/*
 * Shows a full-screen dialog with two numbers the user can copy to the clipboard and a button that
 * opens an external messaging client. The constructor inflates the layout and binds the views.
 * onCreate fills the texts from the shared controller and wires the listeners. show() stretches
 * the window and starts the circle view, whose close callback dismisses the dialog. The first
 * number is cached in mNumber, while the user name is read again on each copy.
 */
package com.st.rewardsdk.taskmodule.view.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.st.rewardsdk.R;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.ab.JiAB;
import com.st.rewardsdk.taskmodule.common.widget.CircleBarView;

import java.util.List;

public class CashOutDialog extends Dialog implements View.OnClickListener, CircleBarView.OnClickCloseListener {

    private Context mContext;
    private View mRootView;

    private ImageView mImgUser;
    private CircleBarView mCircleBarView;
    private TextView mTvNumber1;
    private Button mBtnCopy1;
    private TextView mTvNumber2;
    private Button mBtnCopy2;
    private Button mBtnOpen;

    /**
     * Number shown in the first row and copied by the first button; after onCreate it is never
     * null.
     */
    private String mNumber;

    public CashOutDialog(@NonNull Context context) {
        this(context, R.style.TransparentDialog);
    }

    public CashOutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.dialog_cash_out, null);

        mImgUser = mRootView.findViewById(R.id.img_user);
        mCircleBarView = mRootView.findViewById(R.id.circle_view);
        mTvNumber1 = mRootView.findViewById(R.id.tv_number);
        mBtnCopy1 = mRootView.findViewById(R.id.btn_copy);
        mTvNumber2 = mRootView.findViewById(R.id.tv_my_number);
        mBtnCopy2 = mRootView.findViewById(R.id.btn_my_copy);
        mBtnOpen = mRootView.findViewById(R.id.btn_open);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);

        JiAB jiAB = JiController.getsInstance().getJiAB();
        if (jiAB != null) {
            mNumber = jiAB.getQQ();
        }
        // Falls back to an empty string when the config is missing or has no value, so neither the
        // text view nor the clipboard gets null.
        if (mNumber == null) {
            mNumber = "";
        }
        mTvNumber1.setText(mNumber);
        mTvNumber2.setText(Utils.getUserName(getContext()));

        mBtnCopy1.setOnClickListener(this);
        mBtnCopy2.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        mCircleBarView.setOnClickCloseListener(this);
    }

    @Override
    public void show() {
        super.show();

        //设置dialog布局，背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set after super.show() so the attributes update the window that is already added;
        // match-parent in both directions plus zero decor padding lets the transparent layout
        // cover the whole screen.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        mCircleBarView.start(100);
    }

    @Override
    public void click() {
        this.dismiss();
    }


    @Override
    public void onClick(View v) {

        // Buttons are told apart by view id; a click from any other view does nothing.
        if (v.getId() == R.id.btn_copy) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", mNumber));

            Toast.makeText(mContext, mContext.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.btn_my_copy) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The user name is fetched again at click time, so it may differ from the text set in
            // onCreate.
            cm.setPrimaryClip(ClipData.newPlainText("Label", Utils.getUserName(getContext())));
            Toast.makeText(mContext, mContext.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.btn_open) {
            // The installed check accepts either of two package names, but the launch lookup below
            // asks for only one of them, so a null intent is skipped without any message.
            if (isQQClientAvailable(mContext)) {
                PackageManager packageManager = mContext.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.lack_qq), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //检测qq是否安装
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package (flags 0) and returns on the first case-insensitive match
        // of either name; a null or empty list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.qqlite")
                        || packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one activity resolves the intent, so a caller can check before
     * startActivity.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

}
