// Stand-in for Bugly's device-info holder (renamed in the code): the shared instance with device id, OS version and model from android.os.Build.
package com.tencent.bugly.crashreport.common.info;

import android.os.Build;

public class _sH9K4 {
    private static final _sH9K4 instance = new _sH9K4();

    public String zQ_qp4 = "";
    public String e4LQzk = Build.VERSION.RELEASE;
    public String iP4gfL_2 = Build.MODEL;

    public static _sH9K4 _sH9K4() {
        return instance;
    }
}
