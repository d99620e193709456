package com.st.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

public class BatteryMonitor {

    private static BatteryMonitor instance;

    private BatteryMonitor(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringResolver.resolve(
                ""));
        filter.addAction(StringResolver.resolve(
                ""));
        context.registerReceiver(receiver, filter);
    }

    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                instance = new BatteryMonitor(context);
            }
        }
        return instance;
    }

    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (StringResolver.resolve(
                    "")
                    .equals(intent.getAction())) {

                // restart measuring from the current level
                startTime = SystemClock.elapsedRealtime();


            } else if (StringResolver.resolve(
                    "").equals(intent.getAction())) {
                if (startTime == 0) {
                    startTime = SystemClock.elapsedRealtime();
                }
                int level = intent.getIntExtra(StringResolver.resolve(
                        ""), 0);
                batteryLevel = level;
                // 温度
                int temperature = intent.getIntExtra(StringResolver.resolve(
                        ""), 0);
                BatteryMonitor.this.temperature = temperature / 10; // 单位0.1摄氏度

                if (lastBatteryLevel != 0) {
                    return;
                }
            } else {
                return;
            }
            lastBatteryLevel = batteryLevel;
        }
    }


    public int getLevelDelta() {
        return batteryLevel - lastBatteryLevel;
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private boolean started = false;
    private final BroadcastReceiver receiver = new BatteryReceiver();
    private int batteryLevel;
    private int lastBatteryLevel;

    private long startTime;

    private float temperature;

    public float getTemperature() {
        return temperature;
    }
}
