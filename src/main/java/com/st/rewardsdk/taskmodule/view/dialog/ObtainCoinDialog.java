/*
 * Shows a full-screen, non-cancelable reward dialog with the coins just earned, the running total
 * with its money value, a button to double the reward through a reward view, and native ad slots.
 * Callers set the amount, reward tag, task id and task name before show(). show() fills the total,
 * starts the circle view, requests a native ad and fills the banner. The ad container is shown at
 * the end of show() and again when loading finishes, hidden on an ad click, and its source is
 * destroyed and released on dismiss.
 */
package com.st.rewardsdk.taskmodule.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.snail.utilsdk.NetworkUtils;
import com.st.rewardsdk.R;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.common.controller.RewardManager;
import com.st.rewardsdk.taskmodule.common.utils.SpanUtils;
import com.st.rewardsdk.taskmodule.common.widget.CircleBarView;
import com.st.rewardsdk.taskmodule.view.widget.LightButton;

import java.text.DecimalFormat;

import unnamed.AdHolder;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.TouTiaoAdWrapper;

public class ObtainCoinDialog extends Dialog implements View.OnClickListener, CircleBarView.OnClickCloseListener {

    private Context mContext;
    private View mRootView;

    private ConstraintLayout mAdContentLayout;
    private RelativeLayout mLayoutTop;
    private Button mBtnDouble;
    private CircleBarView mCircleBarView;
    private TextView mTvMoneyMsg;
    private TextView mTvTotalMoney;
    private ImageView mImgLight;
    private FrameLayout mAdBanner;
    private TextView mTvAdTitle;
    private LightButton mBtnCallToAction;
    /**
     * Taken from the controller in checkNativeAd and kept so dismiss can destroy and release it.
     */
    private AdHolder mNativeAdSource;

    /**
     * Amount from setGetMoney; forwarded to the reward view when doubling.
     */
    private long mCoinCount;
    private String mRewardTag;
    private String mTaskID;
    private String mTaskName;

    private boolean isRewardFront;

    public ObtainCoinDialog(@NonNull Context context) {
        this(context, R.style.TransparentDialog);
    }

    public ObtainCoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.dialog_get_coin, null);

        mAdContentLayout = mRootView.findViewById(R.id.container_ad);
        mLayoutTop = mRootView.findViewById(R.id.layout_top);
        mBtnDouble = mRootView.findViewById(R.id.btn_double);
        mCircleBarView = mRootView.findViewById(R.id.circle_view);
        mTvMoneyMsg = mRootView.findViewById(R.id.tv_money_msg);
        mTvTotalMoney = mRootView.findViewById(R.id.tv_total_money);
        mImgLight = mRootView.findViewById(R.id.img_coin_light);
        mAdBanner = mRootView.findViewById(R.id.layout_ad_banner);
        mTvAdTitle = mRootView.findViewById(R.id.tv_ad_title);
        mBtnCallToAction = mRootView.findViewById(R.id.btn_visit_ad);
        // Starts invisible and is revealed only by showAdView; it stays clickable so the ad
        // registration can use it.
        mBtnCallToAction.setVisibility(View.INVISIBLE);
        mBtnCallToAction.setFocusable(true);
        mBtnCallToAction.setClickable(true);
        mBtnCallToAction.setFocusableInTouchMode(false);

        mBtnDouble.setOnClickListener(this);
        // The dialog is non-cancelable, so within this class the circle view's close callback is
        // the only path to dismiss.
        mCircleBarView.setOnClickCloseListener(this);

        initAnim();
    }


    /**
     * Returns silently if no ad source is ready, which leaves the container visible but empty. The
     * cast throws ClassCastException if the wrapper is not a TouTiaoAdWrapper.
     */
    private void checkNativeAd() {
        mNativeAdSource = JiController.getsInstance().getNativeAdSource();
        if (mNativeAdSource == null || !mNativeAdSource.isAdReady()) {
            return;
        }
        TouTiaoAdWrapper adWrapper = (TouTiaoAdWrapper) mNativeAdSource.getAd();
        TTNativeAd ttNativeAd = adWrapper.ttNativeAd;

        mTvAdTitle.setText(ttNativeAd.getDescription());

        // Registers the container, the call-to-action button and the wrapper's click views with
        // the ad so it can handle clicks on them.
        ttNativeAd.registerViewForInteraction(mAdContentLayout, mBtnCallToAction, adWrapper.clickViews);
    }

    private void destroyAd() {
        // Null if no check has run yet; otherwise the held source is destroyed, then released.
        if (mNativeAdSource != null) {
            mNativeAdSource.destroy();
            mNativeAdSource.release();
        }
    }

    @Override
    public void dismiss() {
        // Ad cleanup runs after every dismiss, whatever triggered it.
        super.dismiss();
        destroyAd();
    }


    private void showAdView() {
        mAdContentLayout.setVisibility(View.VISIBLE);
        // Visibility is set before the check, so it holds whatever the check does.
        mBtnCallToAction.setVisibility(View.VISIBLE);

        checkNativeAd();
    }

    private void hideAdView() {
        mAdContentLayout.setVisibility(View.INVISIBLE);
        mBtnCallToAction.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        // Back key and outside touches do not close it; closing goes through click() or a direct
        // dismiss() call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Views exist from the constructor, so this may be called before show(); the format string
     * must accept the amount as a long.
     */
    public void setGetMoney(long money) {
        this.mCoinCount = money;
        mTvMoneyMsg.setText(String.format(mContext.getString(R.string.tip_get_money), money));
    }

    public void hideDoubleBtn() {
        mBtnDouble.setVisibility(View.GONE);
    }

    public void showDoubleBtn() {
        mBtnDouble.setVisibility(View.VISIBLE);
    }


    public void setRewardTag(String rewardTag) {
        this.mRewardTag = rewardTag;
    }

    public boolean isRewardFront() {
        return isRewardFront;
    }

    public void setTaskID(String taskID) {
        this.mTaskID = taskID;
    }

    public void setTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    public void setRewardFront(boolean rewardFront) {
        isRewardFront = rewardFront;
    }

    @Override
    public void show() {
        super.show();

        //设置dialog布局，背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        // Example: a total of 12345 coins gives 12345 * 1f / 10000 = 1.2345, formatted as "1.23",
        // so the text reads 12345 followed by really_money filled with 1.23. Without the 1f,
        // integer division would give 1.
        long totalMoney = JiController.getsInstance().getGainCoin();
        DecimalFormat df = new DecimalFormat("0.00");
        String str = df.format(totalMoney * 1f / 10000);
        CharSequence spannableString = new SpanUtils()
                .append(String.valueOf(totalMoney))
                .setForegroundColor(getContext().getResources().getColor(R.color.color_white))
                .append(String.format(getContext().getString(R.string.really_money), str))
                .setForegroundColor(getContext().getResources().getColor(R.color.color_coin))
                .create();

        mTvTotalMoney.setText(spannableString);

        mCircleBarView.start(100);

        // On finish, whether it succeeded or not, the ad view is shown and checkNativeAd re-reads
        // whatever source the controller now holds.
        AdLoader.loadNativeAd(JiController.getsInstance().getNativeAdPosition(), new AdListener() {

            @Override
            public void onAdClick(AdRequest adRequest, AdHolder adHolder) {
                super.onAdClick(adRequest, adHolder);
                hideAdView();
            }

            @Override
            public void onAdFinish(int type, AdHolder adHolder, boolean success, AdRequest adRequest) {
                super.onAdFinish(type, adHolder, success, adRequest);

                showAdView();
            }
        });

        JiController.getsInstance().load2ShowNativeAd(mAdBanner);

        // Shows the container at once, using any ad already ready, without waiting for the load
        // above.
        showAdView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_double) {//双倍奖励

            //时间校验失败时不允许翻倍
            if (!JiController.getsInstance().isTimeCorrect()) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.time_error), Toast.LENGTH_LONG).show();
                return;
            }

            // Casts the stored context to Activity, so the dialog must be built with an Activity
            // context or this throws ClassCastException.
            RewardManager.getInstance().loadRewardView((Activity) mContext, mRewardTag, mCoinCount, mTaskID, mTaskName);
        }
    }

    @Override
    public void click() {
        this.dismiss();
    }

    private void initAnim() {
    }
}
