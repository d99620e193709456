/*
 * Floating entrance view over the host activity. The constructor builds a 64 dp coin-styled label,
 * adjustmentRedPkg places it from saved coordinates or a default side, and onTouch tells drags
 * from taps. When a drag ends, the new place is stored in PrefsStore for adjustmentRedPkg to read
 * later; a tap calls open. The static sOpened flag is shared by all instances for the life of the
 * process.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.st.rewardsdk.Constant;
import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.taskmodule.common.utils.DeviceUtils;
import com.st.rewardsdk.taskmodule.view.activity.TaskPageActivity;
import com.st.rewardsdk.taskmodule.view.dialog.RedPkgDialog;

import unnamed.PrefsStore;

/**
 * The floating "earn coins" entrance laid over the host activity. It can be dragged (its place is
 * kept under drag_x/drag_Y); a tap opens the task page.
 */
public class RedPkgLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Set after the first open; because it is static, later layouts in the same process pass
     * false.
     */
    private static boolean sOpened;
    private final Activity mActivity;
    private final TextView mEntrance;
    /**
     * Finger position relative to the view's top-left corner, fixed at touch down so the view
     * keeps that offset while it is dragged.
     */
    private float mDownX, mDownY;
    private boolean mMoved;

    public RedPkgLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mEntrance = new TextView(activity);
        mEntrance.setText(R.string.entrance_text);
        mEntrance.setGravity(Gravity.CENTER);
        mEntrance.setTextColor(getResources().getColor(R.color.color_171B2D));
        mEntrance.setBackgroundResource(R.drawable.ico_coin_normal);
        int size = DeviceUtils.dp2px(activity, 64);
        addView(mEntrance, new LayoutParams(size, size));
        mEntrance.setOnTouchListener(this);
    }

    /**
     * Places the entrance where the user left it, else at the given position: 1 right side,
     * otherwise left side, a third of the way down.
     */
    public void adjustmentRedPkg(int position) {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        int size = mEntrance.getLayoutParams().width;
        // Saved coordinates win over the default; with a screen 1080 px wide and an entrance of
        // 192 px, position 1 gives x 888.
        mEntrance.setX(PrefsStore.get(Constant.Key.KEY_DRAG_X, position == 1 ? (float) (w - size) : 0f));
        mEntrance.setY(PrefsStore.get(Constant.Key.KEY_DRAG_Y, h / 3f));
    }

    /** Shows the new-user red packet unless it was already taken. */
    public void showRedPkg(Context context) {
        if (!PrefsStore.get(Constant.Key.KEY_GET_NEW_PACKAGE, false)) {
            new RedPkgDialog(context).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the offset stays correct even though the
                // view itself moves.
                mDownX = event.getRawX() - v.getX();
                mDownY = event.getRawY() - v.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - mDownX;
                float y = event.getRawY() - mDownY;
                // Compares with where the view stood at the previous event; a step of more than 8
                // px, summed over both axes, marks the gesture as a drag.
                if (Math.abs(x - v.getX()) + Math.abs(y - v.getY()) > 8) {
                    mMoved = true;
                }
                v.setX(x);
                v.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    PrefsStore.put(Constant.Key.KEY_DRAG_X, v.getX());
                    PrefsStore.put(Constant.Key.KEY_DRAG_Y, v.getY());
                    StaticsHelper.GOLD_ENTER_MOVE();
                } else {
                    // performClick keeps normal click handling, such as accessibility events,
                    // before the page opens.
                    v.performClick();
                    open();
                }
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    /** Opens the task page; the first opening in this run counts as the app's first open. */
    public void open() {
        StaticsHelper.GOLD_ENTER_CLICK();
        // The flag is read before it is set, so only the first call passes true.
        TaskPageActivity.start(mActivity, !sOpened);
        sOpened = true;
    }
}
