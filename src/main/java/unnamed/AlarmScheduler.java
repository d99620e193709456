/*
 * Schedules one-shot or repeating alarms through AlarmManager and delivers each firing to the
 * listener registered for its id. The constructor registers an inner receiver for the given
 * action. schedule sets a broadcast for that action that carries the id, and records the id in a
 * SparseArray. On each broadcast the receiver looks up that record, drops or re-arms the alarm,
 * and then calls its listener.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 基于AlarmManager实现全局定时调度器.
 */
public class AlarmScheduler {
    public interface AlarmListener {
        void onAlarm(int alarmId);
    }

    private String action;
    private Context context = null;
    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;

    private SparseArray<ScheduledAlarm> scheduledAlarms = new SparseArray<ScheduledAlarm>();

    /**
     * Holds what the receiver needs to re-arm a repeating alarm: the same PendingIntent, alarm
     * type and interval.
     */
    private class ScheduledAlarm {
        PendingIntent intent;
        AlarmListener listener;
        boolean repeating;
        int alarmType;
        long interval;
        
        ScheduledAlarm(PendingIntent intent, AlarmListener listener, boolean repeating, int alarmType, long interval) {
            this.intent = intent;
            this.listener = listener;
            this.repeating = repeating;
            this.alarmType = alarmType;
            this.interval = interval;
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            if (!AlarmScheduler.this.action.equals(action)) {
                return;
            }

            // A broadcast without the extra yields -1, which matches only an alarm scheduled with
            // id -1.
            int alarmId = intent.getIntExtra("alarmId", -1);
            ScheduledAlarm alarm = scheduledAlarms.get(alarmId);

            if (alarm == null) {
                return;
            }

            // One-shot entries are removed before the listener runs. Repeating ones are re-armed
            // from now, so with interval 60000 the next firing comes 60 s after this delivery, not
            // after the original trigger time.
            if (!alarm.repeating) {
                scheduledAlarms.remove(alarmId);
            } else {
                alarmManager.set(alarm.alarmType, System.currentTimeMillis() + alarm.interval, alarm.intent);
            }

            alarm.listener.onAlarm(alarmId);
        }
    }

    public AlarmScheduler(Context context, String action) {
        this.context = context;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        receiver = new AlarmReceiver();
        this.action = action;

        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Any interval above zero makes the alarm repeat. Delay is in milliseconds from
     * System.currentTimeMillis(), so delay 5000 with interval 0 fires once about 5 s later.
     */
    public void schedule(int alarmId, long delay, long interval, boolean realTime, AlarmListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("error");
        }
        
        boolean repeat = interval > 0;
        try {
            final Intent intent = new Intent(action);
            intent.putExtra("alarmId", alarmId);
            
            // The alarm id doubles as the request code, so scheduling an existing id updates the
            // same PendingIntent and AlarmManager replaces its earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            long triggerTime = System.currentTimeMillis() + delay;
            
            // RTC_WAKEUP wakes the device; RTC waits until the device is next awake.
            int alarmType = realTime ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            alarmManager.set(alarmType, triggerTime, pendingIntent);

            scheduledAlarms.put(alarmId, new ScheduledAlarm(pendingIntent, listener, repeat, alarmType, interval));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
