/*
 * Hosts the daily sign-in block: a header with the streak count and the next reward, and a row of
 * SignItemView days. bindData builds one item per bean, and update restyles the existing items in
 * place; both then refresh the header from PrefsStore and JiController. A tap on a day either
 * opens the sign dialog or forwards to the OpSignViewListener, based on today's bean. While
 * attached, the view observes RewardManager and reacts only to callbacks tagged with its own TAG.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.R;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.bean.SignBean;
import com.st.rewardsdk.taskmodule.common.controller.RewardManager;
import com.st.rewardsdk.taskmodule.common.controller.SignManager;
import com.st.rewardsdk.taskmodule.common.controller.impl.IRewardObserver;
import com.st.rewardsdk.taskmodule.common.controller.impl.ISignView;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;
import com.st.rewardsdk.taskmodule.view.activity.TaskPageActivity;
import com.st.rewardsdk.taskmodule.view.dialog.ObtainCoinDialog;
import com.st.rewardsdk.taskmodule.view.dialog.SignDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsStore;

/**
 * 普通的每日签到view
 */
public class SignView extends ConstraintLayout implements IRewardObserver, ISignView, SignItemView.OnClickSignItem {

    private static final String TAG = "SignView";
    private Context mContext;
    private TextView mTvSignNum;
    private TextView mTvMoneyNum;
    private LinearLayout mLayoutSign;
    private OpSignViewListener mOpListener;
    private SignDialog mSignDialog;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_sgin_container, this, true);
        mTvSignNum = (TextView) findViewById(R.id.tv_sign_day);
        mTvMoneyNum = (TextView) findViewById(R.id.tv_sign_money);
        mLayoutSign = (LinearLayout) findViewById(R.id.layout_bottom_sign);
        // One dialog per view. It gets the same TAG that the reward callbacks below compare
        // against.
        mSignDialog = new SignDialog(context);
        mSignDialog.setTag(TAG);
        mSignDialog.setTaskPage(true);
    }

    @Override
    public void update(List<SignBean> bean, int position) {
        // Child i is refreshed with datas.get(i), so the list must be in the same order as the
        // items built by bindData and have at least as many entries as the layout has children.
        datas = bean;
        for(int i = 0; i < mLayoutSign.getChildCount(); i++){
                if(mLayoutSign.getChildAt(i) instanceof SignItemView){
                    ((SignItemView) mLayoutSign.getChildAt(i)).refresh(datas.get(i));
                }
        }
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so reward callbacks
        // arrive only while this view is on screen.
        RewardManager.getInstance().registerRewardObservers(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RewardManager.getInstance().unRegisterRewardObservers(this);
    }

    List<SignBean> datas;

    @Override
    public void bindData(List<SignBean> datas) {
        this.datas = datas;
        mLayoutSign.removeAllViews();
        // Width 0 with weight 1 gives every day an equal share of the row. The same params object
        // is passed to each addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < datas.size(); i++) {
            SignItemView item = new SignItemView(mContext);
            item.setSignClickListener(this);
            item.refresh(this.datas.get(i));
            mLayoutSign.addView(item, params);
        }
        refresh();
    }

    /**
     * 刷新天数奖励
     */
    private void refresh() {
        // Reads the streak count from PrefsStore and formats it into sign_day_num. Because of the
        // cast, the stored value must be an Integer.
        int day_num = (Integer) PrefsStore.get("sign_num");
        mTvSignNum.setText(String.format(mContext.getString(R.string.sign_day_num), day_num));
        List<Integer> list = JiController.getsInstance().getSignRewards();
        // If there is no reward list, seven zero rewards stand in, so the header shows 0.
        if (list == null) {
            list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                list.add(0);
            }
        }
        int current = PrefsStore.getInteger("sign_current", 0);
        // Shows the reward for the day after the current one. For example, sign_current = 2 reads
        // index 3. With the seven-entry fallback, current must be at most 5.
        int sign = list.get(current + 1);
        mTvMoneyNum.setText(new SpanUtils()
                .append(mContext.getString(R.string.sign_money_num))
                .setForegroundColor(getResources().getColor(R.color.color_828490))
                .append(String.valueOf(sign))
                .setForegroundColor(getResources().getColor(R.color.color_coin))
                .append(mContext.getString(R.string.sign_money))
                .setForegroundColor(getResources().getColor(R.color.color_828490))
                .create());
    }

    @Override
    public void bindOpSignViewListener(OpSignViewListener listener) {
        mOpListener = listener;
    }

    @Override
    public void clickSignItemView(SignBean bean) {
        // If the time cannot be trusted, a toast shows a network error when offline and a time
        // error otherwise, and nothing else happens.
        if (!JiController.getsInstance().isTimeCorrect()) {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.time_error), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The branch depends on today's bean, not on which day was tapped. Any tap opens the sign
        // dialog while today is unsigned with state 0, and any tap goes to the listener once today
        // is signed with state 1.
        if (!SignManager.getInstance().isSignToday()) {
            if (SignManager.getInstance().getTodayBean().getState() == 0) {
                mSignDialog.show();
            }
        } else {
            if (SignManager.getInstance().getTodayBean().getState() == 1) {
                if (mOpListener != null) {
                    // The cast requires this view to have been created with an Activity context.
                    mOpListener.onSignViewDayClick((Activity) mContext, bean, TaskPageActivity.class.getSimpleName());
                }
            }
        }
    }

    @Override
    public void loadRewardVideo(String tag, boolean isSuc, String adId) {
        // Only the load of this view's own sign video closes the dialog, and only when the load
        // succeeded.
        if (TextUtils.equals(tag, TAG)) {
            if (isSuc) {
                if (mSignDialog.isShowing()) {
                    mSignDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void watchRewardVideoOver(String tag, boolean isRewarded, long coin, String type, String orderId) {
        if (TextUtils.equals(tag, TAG)) {
            if (isRewarded) {
                // Coins are added before the result dialog is shown. The dialog's double button is
                // hidden, so this reward is final.
                JiController.getsInstance().addCoin(coin);
                ObtainCoinDialog dialog = new ObtainCoinDialog(getContext());
                dialog.setGetMoney(coin);
                dialog.hideDoubleBtn();
                dialog.show();
            }
        }
    }

    public interface OpSignViewListener {
        void onSignViewDayClick(Activity activity, SignBean bean, String pageName);
    }
}
