/*
 * Finishes the extra_game_start task when a package-added broadcast arrives.
 */
package com.st.rewardsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.st.rewardsdk.Constant;
import com.st.rewardsdk.controller.JiController;

/**
 * A package install (the promoted apk) finishes task extra_game_start.
 */
public class ExtraBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the added package's name is not checked.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            JiController.getsInstance().taskFinish(Constant.TaskID.extra_game_start);
        }
    }
}
