/*
 * Android application entry point: it installs MultiDex and starts the SDK through SdkInitializer.
 * Only in the main process does it schedule the startup statistics load and the tracking calls.
 */
package com.snail.merge.space;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.snail.utilsdk.ProcessUtils;
import com.st.basesdk.data.LoadEvents;

import unnamed.SdkInitializer;

public class MainApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before the SDK call, so classes from secondary dex files can be
        // loaded.
        MultiDex.install(this);
        SdkInitializer.initDaemon(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitializer.init(this, this);
        // onCreate runs in every process of the app, but launch tracking runs only in the main
        // one.
        if (ProcessUtils.isMainProcess(this)) {
            initAfterLaunch();
        }
    }

    private void initAfterLaunch() {
        SdkInitializer.getStatistics().load(1241, new LoadEvents.OnLoadListener() {
                    @Override
                    public void onStateChanged(int newState, boolean isSucceed) {
                        SdkInitializer.getTracker().send(getApplicationContext(), 1241);
                    }
                }, true);

        // The Handler is bound to the thread running onCreate, so the track call runs there about
        // 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkInitializer.getTracker().track(getApplicationContext(), 1240);
            }
        }, 3000);
    }

}
