/*
 * Builds, caches and updates a seven-day sign-in week stored under "sign_data", with a running
 * sign-in count in "sign_num" and the current day index in "sign_current". The singleton loads the
 * list when it is created. getSignList compares each stored day's yyyy-MM-dd string with the
 * NTP-based current date, then marks missed days, opens today for signing, or starts a fresh week,
 * and records when it ran in mListServiceTime. checkTimeOver and isInSameDate compare against that
 * recorded time, so callers rebuild through updateList after a date rollover, and saveBean writes
 * view changes back to the preferences.
 */
package com.st.rewardsdk.taskmodule.common.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.st.rewardsdk.R;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.bean.SignBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PrefsStore;

public class SignDataManager {
    private Context mContext;
    private List<SignBean> mList;

    private SignBean mCurrentDayBean;
    /**
     * NTP time captured by the last getSignList run; its date is the day the in-memory list was
     * built for.
     */
    private long mListServiceTime;

    private static SignDataManager mSignDataManager;
    /**
     * Milliseconds per day, used to turn the gap between two local-midnight timestamps into a
     * whole day count.
     */
    private static long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    private SignDataManager() {
        this.mContext = JiController.getsInstance().getContext();
        mList = getSignList();
    }

    public static SignDataManager getInstance() {
        if (mSignDataManager == null) {
            mSignDataManager = new SignDataManager();
        }

        return mSignDataManager;
    }

    public List<SignBean> getDataList() {
        return mList;
    }

    public long getSerViceTime() {
        //获取服务器时间
        return Utils.getNtpCurrentTime();
    }

    private long getListServiceTime() {
        return mListServiceTime;
    }

    /**
     * Returns true and rebuilds the list when the current server date differs from the date the
     * list was built on, e.g. a list built at 23:59 and checked at 00:01; a check on the same date
     * returns false and leaves the list alone.
     */
    public boolean checkTimeOver() {
        String currentDate = stampToDate(getSerViceTime());
        String lastDate = stampToDate(getListServiceTime());

        if (!currentDate.equals(lastDate)) {
            getInstance().updateList();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans for the entry whose date string equals today's server date; if several matched the
     * last would win, and no match returns null. Every entry before it loses its double-reward
     * flag, so only today's reward can still be doubled.
     */
    public SignBean getCurrentDayBean() {
        //获取服务器时间是属于周几
        SignBean currentDayBean = null;
        //遍历本地数据, 找出当天的签到数据
        for (int i = 0; i < mList.size(); i++) {
            SignBean bean = mList.get(i);
            String serviceTime = stampToDate(getSerViceTime());
            if (TextUtils.equals(serviceTime, bean.getDateStr())) {
                currentDayBean = bean;
            }
        }

        if (currentDayBean != null) {
            for (int i = 0; i < mList.size(); i++) {
                SignBean bean = mList.get(i);
                if (bean.getPosition() < currentDayBean.getPosition()) {
                    bean.setDouble(false);
                }
            }
        }

        return currentDayBean;
    }

    public void updateList() {
        mList = getSignList();
    }

    /**
     * 保存签到状态/最后一次签到时间/签到位置
     */
    public void saveBean(SignBean saveBean) {
        // Earlier days lose their double flag, and the loop stops at the first entry with the same
        // position and date, copying only its state and reward flag; later days stay untouched,
        // and a bean with no match only clears flags.
        for (SignBean bean : mList) {
            if (bean.getPosition() < saveBean.getPosition()) {
                bean.setDouble(false);
            } else if (bean.getPosition() == saveBean.getPosition() && TextUtils.equals(bean.getDateStr(), saveBean.getDateStr())) {
                bean.setState(saveBean.getState());
                bean.setReward(saveBean.isReward());
                break;
            }
        }

        // The whole list is persisted, cleared flags included, not just the saved bean.
        PrefsStore.put("sign_data", mList);
    }

    /**
     * 获取签到数据的缓存
     */
    private synchronized List<SignBean> getSignList() {
        //获取服务器时间
        mListServiceTime = getSerViceTime();
        // The build time is recorded first, so checkTimeOver and isInSameDate compare against the
        // date this list is built for.
        String serviceTime = stampToDate(mListServiceTime);

        List<SignBean> list = (List<SignBean>) PrefsStore.get("sign_data");

        // A missing cache or one with fewer than seven entries counts as a first run: the streak
        // count resets and a new week starting today is built.
        if (list == null || list.size() < 7) {
            //重置签到的天数
            PrefsStore.put("sign_num", 0);
            //获取原始签到数据
            List<SignBean> defaultSignList = getOriginalSignList(mListServiceTime);

            return defaultSignList;
        } else {
            //遍历本地数据, 更新时间和签到状态
            int serviceDayId = -1;
            // Finds today's position by date string; -1 means today lies outside the stored week.
            for (SignBean bean : list) {
                String signTime = bean.getDateStr();
                if (TextUtils.equals(serviceTime, signTime)) {
                    serviceDayId = bean.getPosition();
                }
            }

            if (serviceDayId != -1) {
                // Loop indexes are compared with the found position, which relies on each bean's
                // position matching its list index, as getOriginalSignList builds it. Earlier days
                // lose the double flag, and any day not signed (state 1) becomes a make-up day
                // (state 2).
                for (int i = 0; i < list.size(); i++) {
                    SignBean signBean = list.get(i);
                    if (i < serviceDayId) {
                        signBean.setDouble(false);

                        if (signBean.getState() != 1) {
                            //有未签到的设置为补签
                            signBean.setState(2);
                        }
                    } else if (i == serviceDayId) {
                        // State -1 means today is being opened for the first time; if today is
                        // already 0, 1 or 2, nothing changes and later days are passed over
                        // untouched.
                        if (signBean.getState() == -1) {
                            mCurrentDayBean = signBean;
                            //如果是首次签到(当天的签到状态是-1) 将签到状态设置回0, 标记可签到
                            signBean.setState(0);

                            // On the last of the seven days, -1 is stored instead of the index.
                            PrefsStore.put("sign_current", i < list.size() - 1 ? i : -1);

                            //检测昨日是否签到
                            if (i != 0) {
                                SignBean yesterdayBean = list.get(i - 1);
                                // A missed yesterday breaks the streak: the count resets and the
                                // whole week restarts from today.
                                if (yesterdayBean.getState() != 1) {
                                    //如果昨天没有签到就重置签到的天数
                                    PrefsStore.put("sign_num", 0);
                                    //签到的时间和签到状态变为原始
                                    list = getOriginalSignList(mListServiceTime);
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                //检测上一轮最后一天是否签到
                SignBean signBean = list.get(list.size() - 1);

                // Day gap between today and the last stored day, both parsed to local midnight; a
                // parse failure leaves it 0.
                long intervalTime = 0;
                try {
                    String saveTime = signBean.getDateStr();
                    String currentTime = serviceTime;
                    intervalTime = stampToNum(currentTime) - stampToNum(saveTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (signBean.getState() != 1) {
                    //如果最后一天没有签到就重置签到的天数
                    PrefsStore.put("sign_num", 0);
                } else {
                    // Only a gap of 0 or 1 day after a signed last day keeps the count, e.g. two
                    // days later gives 172800000 / 86400000 = 2, and the count resets.
                    long day = intervalTime / ONE_DAY_TIME;
                    if (day > 1 || day < 0) {
                        PrefsStore.put("sign_num", 0);
                    }
                }

                //恢复初始签到状态和时间日期
                list = getOriginalSignList(mListServiceTime);
                mCurrentDayBean = list.get(0);
            }
        }
        return list;
    }

    /**
     * 获取原始的签到数据(首次)
     */
    private List<SignBean> getOriginalSignList(long serviceTime) {
        // Builds seven consecutive days starting at serviceTime, labelled from the sign_week
        // string array; only the first day is open for signing (state 0), and the rest start at
        // -1.
        List<SignBean> list = new ArrayList<>();
        String[] days = mContext.getResources().getStringArray(R.array.sign_week);
        // A non-null reward list is read at indexes 0 to 6, so it needs at least seven entries.
        List<Integer> rewards = JiController.getsInstance().getSignRewards();
        //后台奖励为空时，采用本地默认奖励
        if (null == rewards) {
            rewards = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                rewards.add(0);
            }
        }

        for (int i = 0; i < 7; i++) {
            // i is at most 6, so the int product peaks at 518,400,000 ms and stays within int
            // range before it is added to the long.
            long t = serviceTime + 1000 * 60 * 60 * 24 * i;
            int state = i==0?0:-1;
            SignBean signBean = new SignBean(i, state, days[i], rewards.get(i), t, stampToDate(t), true);
            list.add(signBean);
        }

        // Every path that starts a new week therefore also points the current day and
        // "sign_current" at day 0.
        mCurrentDayBean = list.get(0);

        //缓存到本地
        PrefsStore.put("sign_data", list);
        PrefsStore.put("sign_current", 0);

        return list;
    }

    //将时间戳转换为时间
    public static String stampToDate(Long time) {
        String res;
        // Formats in the device's default time zone, so the day boundary is local midnight even
        // though the timestamp comes from NTP.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 将时间转换为时间戳
     */
    private static Long stampToNum(String s) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Parses to local midnight of that day, the inverse of stampToDate.
        Date date = df.parse(s);
        return date.getTime();
    }

    /**
     * 将时间戳转换为时间戳
     */
    public static Long stampTime(Long time) throws ParseException {
        // Truncates a timestamp to the start of its local day by formatting it and parsing it
        // back.
        return stampToNum(stampToDate(time));
    }

    public boolean isInSameDate(SignBean signBean) {
        if (signBean == null || signBean.getDateStr() == null) {
            return false;
        }
        // Compares against the date the list was built for, not the live server date, so it
        // matches the in-memory list until the list is rebuilt.
        String serviceTime = stampToDate(getListServiceTime());
        return TextUtils.equals(signBean.getDateStr(), serviceTime);
    }
}
