/*
 * Hands a promoted apk url to the system with a view intent instead of downloading it in-process;
 * the pre-download step only logs a non-empty url.
 */
package com.st.rewardsdk.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.snail.utilsdk.LogUtils;

/**
 * The promoted apk of task extra_game_start: its download is handed to the system (the browser
 * opens extra_url); nothing is fetched ahead.
 */
public class DownloadManager {
    /**
     * Created on the first getInstance call; the null check takes no lock.
     */
    private static DownloadManager sInstance;

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void predownloadApkIfNeed(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            LogUtils.d(JiController.TAG, "带量apk在点击任务时下载:" + url);
        }
    }

    public void downloadApkOrInstallIfExist(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
