/*
 * Shows a full-screen, non-cancelable dialog with today's sign-in reward, the user's coin total
 * and its money value, a double-reward button and a native ad area. show() binds the dialog to the
 * SignManager singleton as its sign view, starts a native ad load and fills the texts from
 * SignManager's today bean. dismiss() logs the close and frees the ad holder taken from
 * JiController, and onDismiss unbinds the view. Call bindOpSignViewListener before show(), since
 * initSignMsg may call that listener, and pass an Activity as context, since it is cast when the
 * listener is called.
 */
package com.st.rewardsdk.taskmodule.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.bean.SignBean;
import com.st.rewardsdk.taskmodule.common.controller.SignManager;
import com.st.rewardsdk.taskmodule.common.controller.impl.ISignView;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;
import com.st.rewardsdk.taskmodule.common.widget.CircleBarView;
import com.st.rewardsdk.taskmodule.view.widget.SignLineView;
import com.st.rewardsdk.taskmodule.view.widget.SignView;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AdHolder;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.TouTiaoAdWrapper;
import unnamed.PrefsStore;

/**
 * Serves both as the SignManager's sign view and as the close target of the circle bar, so closing
 * can come from the close icon or from the bar.
 */
public class SignDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,ISignView,
        CircleBarView.OnClickCloseListener {

    /**
     * Cast to Activity whenever the op listener is called, so the dialog must be built with an
     * Activity.
     */
    private Context mContext;
    /**
     * 双倍
     */
    private Button mBtnDouble;
    /**
     * 关闭
     */
    private ImageView mImgClose;

    private View mRootView;
    private FrameLayout mAdBanner;
    private FrameLayout mFlAdBanner;
    private TextView mTvMoneyMsg;
    private TextView mTvTotalMoney;
    private ImageView mImgLight;
    private CircleBarView mCircleBarView;
    /**
     * Passed to every StaticsHelper call here (show, double click, close) so the stats can tell
     * which page opened the dialog.
     */
    private boolean mIsTaskPage;
    /**
     * Sent unchanged to the op listener with today's bean.
     */
    private String mTag;
    private SignView.OpSignViewListener mOpListener;

    /**
     * Read again from JiController on each checkNativeAd; destroyed and released in dismiss().
     */
    private AdHolder mNativeAdSource;
    private TextView mTvAdTitle;
    private Button mBtnCallToAction;
    private ConstraintLayout mAdContentLayout;
    private SignLineView mSignLineView;

    public SignDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public SignDialog(Context context, int themeId) {
        super(context, themeId);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.dialog_sign, null);
        mBtnDouble = mRootView.findViewById(R.id.btn_double);
        mImgClose = mRootView.findViewById(R.id.img_close);
        mFlAdBanner = mRootView.findViewById(R.id.layout_ad_banner);
        mTvMoneyMsg = mRootView.findViewById(R.id.tv_money_msg);
        mTvTotalMoney = mRootView.findViewById(R.id.tv_total_money);
        mImgLight = mRootView.findViewById(R.id.img_coin_light);
        mCircleBarView = mRootView.findViewById(R.id.circle_view);

        mAdBanner = mRootView.findViewById(R.id.layout_ad_banner);
        mTvAdTitle = mRootView.findViewById(R.id.tv_ad_title);
        mBtnCallToAction = mRootView.findViewById(R.id.btn_visit_ad);
        mAdContentLayout = mRootView.findViewById(R.id.container_ad);
        mSignLineView = mRootView.findViewById(R.id.line);

        // The call-to-action stays hidden until showAdView. It is focusable and clickable so the
        // ad registration can handle its clicks. Turning off focus-in-touch-mode makes the first
        // tap a click rather than a focus change.
        mBtnCallToAction.setVisibility(View.INVISIBLE);
        mBtnCallToAction.setFocusable(true);
        mBtnCallToAction.setClickable(true);
        mBtnCallToAction.setFocusableInTouchMode(false);

        initAnim();
    }

    /**
     * Fills the title and button only when the shared holder exists and is ready. Its data must be
     * a TouTiaoAdWrapper. Registering hands clicks on the container and button to the ad SDK.
     */
    private void checkNativeAd() {
        // Re-read each time, so a holder that becomes ready after the dialog opened is used when
        // onAdFinish calls showAdView.
        mNativeAdSource = JiController.getsInstance().getNativeAdSource();
        if (mNativeAdSource != null && mNativeAdSource.isAdReady()) {
            TouTiaoAdWrapper data = (TouTiaoAdWrapper) mNativeAdSource.getAd();
            TTNativeAd naData = data.ttNativeAd;
            mTvAdTitle.setText(naData.getDescription());
            mBtnCallToAction.setText(naData.getButtonText());
            naData.registerViewForInteraction(mAdContentLayout, mBtnCallToAction, data.clickViews);
        }
    }

    /**
     * Runs only from dismiss(); a null holder means no ad source was found, so there is nothing to
     * free.
     */
    private void destroyAd() {
        if (mNativeAdSource != null) {
            mNativeAdSource.destroy();
            mNativeAdSource.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show(), so the views inflated in init are attached here and not in the
        // constructor.
        setContentView(mRootView);
        mBtnDouble.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mCircleBarView.setOnClickCloseListener(this);
        setOnDismissListener(this);
        // With both off, the back key and outside taps leave the dialog open. Only the close icon,
        // the circle bar callback or code can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public boolean isTaskPage() {
        return mIsTaskPage;
    }

    public void setTaskPage(boolean taskPage) {
        mIsTaskPage = taskPage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_double) {
            // If the time check fails, a toast explains why and nothing is claimed: time_error
            // when the network is up, else network_error.
            if(!JiController.getsInstance().isTimeCorrect()){
                if(NetworkUtils.isNetworkAvailable(mContext)){
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.time_error),
                            Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.network_error),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
            StaticsHelper.CHECK_IN_DOUBLE_CLICK(mIsTaskPage);
            if (mOpListener != null) {
                // Hands today's bean and the tag to the owner, which carries out the double-reward
                // action.
                mOpListener.onSignViewDayClick((Activity) mContext, SignManager.getInstance().getTodayBean(), mTag);
            }
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate first, so the content view and window exist before binding
        // and resizing.
        super.show();
        SignManager.getInstance().bindSignView(this);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        // Clearing the decor padding together with MATCH_PARENT lets the layout fill the whole
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);

        // A click on the ad hides the ad area. When loading finishes, the area is shown again and
        // refilled from JiController's current holder.
        AdLoader.loadNativeAd(JiController.getsInstance().getNativeAdPosition(), new AdListener() {
            @Override
            public void onAdClick(AdRequest request, AdHolder adHolder) {
                super.onAdClick(request, adHolder);
                hideAdView();
            }

            @Override
            public void onAdFinish(int errCode, AdHolder adHolder, boolean hasAdError, AdRequest request) {
                super.onAdFinish(errCode, adHolder, hasAdError, request);
                showAdView();
            }
        });
        JiController.getsInstance().load2ShowNativeAd(mAdBanner);
        // Shows the area at once and fills it if a ready ad is already held; otherwise the title
        // and button keep their layout text until onAdFinish.
        showAdView();
        initSignMsg();
        StaticsHelper.CHECK_IN_SHOW(mIsTaskPage);
    }

    private void showAdView() {
        mAdContentLayout.setVisibility(View.VISIBLE);
        mSignLineView.setVisibility(View.VISIBLE);
        mBtnCallToAction.setVisibility(View.VISIBLE);
        checkNativeAd();
    }

    private void hideAdView() {
        mSignLineView.setVisibility(View.INVISIBLE);
        mAdContentLayout.setVisibility(View.INVISIBLE);
        mBtnCallToAction.setVisibility(View.INVISIBLE);
    }


    private void initSignMsg() {
        SignBean taskBean = SignManager.getInstance().getTodayBean();
        // State 0 shows the double button only if today's bean allows doubling. State 1 with
        // doubling but no reward yet hides it. Any other state leaves the button as it is.
        if (taskBean.getState() == 0) {
            mOpListener.onSignViewDayClick((Activity) mContext, taskBean, mTag);
            if (taskBean.isDouble()) {
                mBtnDouble.setVisibility(View.VISIBLE);
            } else {
                mBtnDouble.setVisibility(View.GONE);
            }
            mTvMoneyMsg.setText(String.format(mContext.getString(R.string.tip_get_money), taskBean.getRewardNum()));
        } else if (taskBean.getState() == 1 && taskBean.isDouble()) {
            if (!taskBean.isReward()) {
                mBtnDouble.setVisibility(View.GONE);
                mTvMoneyMsg.setText(String.format(mContext.getString(R.string.tip_get_money), taskBean.getRewardNum()));
            }
        }

        // The stored count defaults to 0 when no "sign_num" entry exists.
        int signNum = PrefsStore.getInt("sign_num",0);
        // The shown message is tip1, the sign count, tip2 and today's reward, with both numbers in
        // the coin color.
        mTvMoneyMsg.setText(new SpanUtils()
                .append(getContext().getResources().getString(R.string.sign_dialog_tip1))
                .append(String.valueOf(signNum))
                .setForegroundColor(mContext.getResources().getColor(R.color.color_coin))
                .append(getContext().getResources().getString(R.string.sign_dialog_tip2))
                .append(String.valueOf(taskBean.getRewardNum()))
                .setForegroundColor(mContext.getResources().getColor(R.color.color_coin))
                .create());
        mCircleBarView.start(100f);

        //显示真实金额
        long total = JiController.getsInstance().getGainCoin();
        // Coins are shown as money at 10000 coins per unit: 15000 coins gives 1.5, formatted as
        // "1.50".
        float realFloat = total * 1.0f / 10000;
        DecimalFormat df = new DecimalFormat("0.00");
        String money_str = df.format(realFloat);
        mTvTotalMoney.setText(new SpanUtils()
                .append(String.valueOf(total))
                .setForegroundColor(getContext().getResources().getColor(R.color.color_white))
                .append(String.format(getContext().getString(R.string.really_money),money_str))
                .setForegroundColor(getContext().getResources().getColor(R.color.color_coin))
                .create());
    }


    /**
     * Left empty: the dialog shows only today's bean, so list pushes from the sign manager change
     * nothing here.
     */
    @Override
    public void bindData(List<SignBean> list) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with bindSignView in show(), so a closed dialog no longer gets sign-manager
        // callbacks.
        SignManager.getInstance().unBindSignView(this);
    }

    @Override
    public void bindOpSignViewListener(SignView.OpSignViewListener listener) {
        mOpListener = listener;
    }

    @Override
    public void update(List<SignBean> monthlyBeanList, int index) {

    }

    private void initAnim() {

    }

    @Override
    public void click() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path ends here, so the close stat is logged and the ad holder freed once per
        // dismiss() call.
        super.dismiss();
        StaticsHelper.CHECK_IN_CLOSE(mIsTaskPage);
        destroyAd();
    }
}
