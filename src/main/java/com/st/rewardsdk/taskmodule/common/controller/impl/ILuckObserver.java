/*
 * Callback for LuckCoinManager refills; it receives the whole coin list after each top-up.
 */
package com.st.rewardsdk.taskmodule.common.controller.impl;

import com.st.rewardsdk.taskmodule.bean.CoinBean;

import java.util.ArrayList;

public interface ILuckObserver {
    void supplementCoin(ArrayList<CoinBean> coins);
}
