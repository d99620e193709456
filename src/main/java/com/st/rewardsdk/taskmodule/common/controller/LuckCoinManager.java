/*
 * Keeps the lucky coin list in memory, loads it once from PrefsStore and writes it back after
 * every change. The very first load ever fills the list. After that, checkSupplementCoin refills
 * it only when the stored refill time is a full interval old, and obtainCoin removes one coin.
 * Every refill stamps the refill time and passes the live list to the observers.
 */
package com.st.rewardsdk.taskmodule.common.controller;

import com.st.rewardsdk.Constant;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.taskmodule.bean.CoinBean;
import com.st.rewardsdk.taskmodule.common.controller.impl.ILuckObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.PrefsStore;

/**
 * The lucky coins around the progress ring: at most four, refilled once per refresh interval
 * (one hour, five minutes in AB-test mode). Stored under luck_coins and luck_refresh_time.
 */
public class LuckCoinManager {
    private static final int MAX_COINS = 4;
    private static LuckCoinManager sInstance;
    private final List<ILuckObserver> mObservers = new ArrayList<>();
    private final Random mRandom = new Random();
    /**
     * Null until getCoinList loads it; obtainCoin and supplementCoin both go through getCoinList,
     * so the list is always loaded first.
     */
    private ArrayList<CoinBean> mCoins;

    public static LuckCoinManager getInstance() {
        if (sInstance == null) {
            sInstance = new LuckCoinManager();
        }
        return sInstance;
    }

    public ArrayList<CoinBean> getCoinList() {
        if (mCoins == null) {
            mCoins = PrefsStore.get(Constant.Key.KEY_LUCK_COINS, new ArrayList<CoinBean>());
            // mCoins is set before supplementCoin runs, so its own getCoinList call returns this
            // list instead of loading again.
            if (PrefsStore.get(Constant.Key.KEY_LUCK_FIRST, true)) {
                PrefsStore.put(Constant.Key.KEY_LUCK_FIRST, false);
                supplementCoin();
            }
        }
        return mCoins;
    }

    public void registerRewardObservers(ILuckObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterRewardObservers(ILuckObserver observer) {
        mObservers.remove(observer);
    }

    public void obtainCoin(CoinBean bean) {
        // CoinBean defines no equals, so only the same object instance is removed.
        getCoinList().remove(bean);
        PrefsStore.put(Constant.Key.KEY_LUCK_COINS, mCoins);
    }

    /** Refills when a whole refresh interval has passed since the last refill. */
    public void checkSupplementCoin() {
        long interval = Utils.isABTest() ? Constant.Key.REFRESH_COIN_TIME_INTERVAL_TEST
                : Constant.Key.REFRESH_COIN_TIME_INTERVAL;
        long last = PrefsStore.get(Constant.Key.KEY_LUCK_TIME, 0L);
        // A missing refill time reads as 0, which makes the elapsed time equal the whole NTP time.
        if (Utils.getNtpCurrentTime() - last >= interval) {
            supplementCoin();
        }
    }

    public void supplementCoin() {
        ArrayList<CoinBean> coins = getCoinList();
        // Only tops up to four coins; existing coins keep their values and order.
        while (coins.size() < MAX_COINS) {
            // Values run from 10 to 100 in steps of 10, since nextInt(10) gives 0 to 9. Slots 1
            // and 3 get rewardFront and slots 0 and 2 do not; with two coins left, a refill adds
            // slot 2 (false) and slot 3 (true).
            coins.add(new CoinBean(10 + 10 * mRandom.nextInt(10), coins.size() % 2 == 1));
        }
        PrefsStore.put(Constant.Key.KEY_LUCK_COINS, coins);
        // The refill time is stamped even when no coin was added, which restarts the interval.
        PrefsStore.put(Constant.Key.KEY_LUCK_TIME, Utils.getNtpCurrentTime());
        // Iterates a copy so an observer may unregister during its callback.
        for (ILuckObserver o : new ArrayList<>(mObservers)) {
            o.supplementCoin(coins);
        }
    }
}
