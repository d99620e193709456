/*
 * TextView that draws a coin background with a number and passes its own clicks, with the bound
 * CoinBean, to a single OnCoinClickListener; setTvCoinCount must bind a bean before taps are
 * reported.
 */
package com.st.rewardsdk.taskmodule.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.taskmodule.bean.CoinBean;

/**
 * One lucky coin showing its value; a tap reports the coin.
 */
public class CoinItemView extends TextView implements View.OnClickListener {
    private CoinBean mBean;
    private OnCoinClickListener mListener;

    public CoinItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Size 10 is in scaled pixels, the unit setTextSize uses by default.
        setTextSize(10);
        setTextColor(getResources().getColor(R.color.color_171B2D));
        setBackgroundResource(R.drawable.ico_coin_normal);
        // The view listens to itself so that onClick can add the bean to the callback.
        setOnClickListener(this);
    }

    public void setOnCoinClickListener(OnCoinClickListener listener) {
        mListener = listener;
    }

    public void setTvCoinCount(CoinBean bean) {
        mBean = bean;
        setText(String.valueOf(bean.getCount()));
    }

    @Override
    public void onClick(View v) {
        // Taps made before a bean is bound, or with no listener set, are dropped.
        if (mListener != null && mBean != null) {
            mListener.clickCoin(this, mBean);
        }
    }

    public interface OnCoinClickListener {
        void clickCoin(View view, CoinBean bean);
    }
}
