/*
 * Utility helpers for choosing the current time for reward checks, formatting coin numbers with
 * grouping separators and reading the app's label. getNtpCurrentTime checks DebugSwitch and then
 * JiController's JiAB config to choose between the device clock and NTP time from SdkManager.
 */
package com.st.rewardsdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.UserUtils;
import com.snail.utilsdk.DebugSwitch;
import com.st.basesdk.SdkManager;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.ab.JiAB;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {

    public final static String TIME_TAG="TimeTag";

    /**
     * 是否是测试环境
     */
    public static boolean isABTest() {
        return DebugSwitch.isOn("abtest");
    }


    /**
     * 获取当前时间，规则：
     * 1.测试环境直接使用本机时间
     * 2.ab下发不需要服务器时间校验，使用本机时间
     * 3.ab未下发或者需要校验，使用服务器时间
     */
    public static long getNtpCurrentTime() {

        // Order matters: the test switch wins over any config, and a missing config falls back to
        // NTP, not to the device clock.
        if (isABTest()) {
            LogUtils.log(TIME_TAG, "测试环境下改为用本机时间做判断...");
            return System.currentTimeMillis();
        }

        JiAB jiConfig = JiController.getsInstance().getJiAB();
        if (jiConfig == null) {
            // 未下发ab时走ntp时间
            return SdkManager.getInstance().getNtpSdk().getNtpTime();
        }

        // When the config is present, NTP is used only if server time checking is on; otherwise
        // the device clock is returned.
        if (jiConfig.isServerTimeCheckOpen()) {
            return SdkManager.getInstance().getNtpSdk().getNtpTime();
        }

        LogUtils.log(TIME_TAG, "ab下发不需要服务器时间校验...");
        return System.currentTimeMillis();

    }


    /**
     * 获取本地时间
     */
    public static long getLocalTime() {
        return System.currentTimeMillis();
    }


    public static String getUserName(Context context) {
        return UserUtils.getUserName(context);
    }


    /**
     * Integer division truncates before formatting: 1,234,567 becomes 1234 and is shown as
     * "1,234K", and any value from 0 to 999 shows as "0K".
     */
    public static String transQuantile(int cost) {
        // 取整
        int corrCost = cost / 1000;
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(corrCost));
        DecimalFormat myformat = new DecimalFormat(",###,##0");
        return myformat.format(bigDecimal) + "K";
    }

    public static String transQuantile2(int cost) {

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(cost));
        DecimalFormat myformat = new DecimalFormat(",###,##0");
        return myformat.format(bigDecimal);
    }


    /**
     * Returns an empty string if the package lookup or the label resource lookup throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
