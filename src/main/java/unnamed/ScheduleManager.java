/*
 * Turns registered tasks into repeating alarms on one AlarmScheduler, held by a process-wide
 * singleton. Each alarm calls back into its task's onSchedule.
 */
package unnamed;

import android.content.Context;

/**
 * Runs registered tasks through alarms.
 */
public class ScheduleManager {
    private static ScheduleManager instance;
    private final AlarmScheduler alarms;

    private ScheduleManager(Context context) {
        alarms = new AlarmScheduler(context, context.getPackageName() + ".schedule");
    }

    /**
     * The first caller's application context builds the instance and later contexts are ignored.
     * Synchronization stops two threads from each building one.
     */
    public static synchronized ScheduleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleManager(context.getApplicationContext());
        }
        return instance;
    }

    public void register(final ContextAware task) {
        // The alarm id is the hash of the task name. The first delay is the time left until
        // task.time, floored at 0: a task due 60000 ms from now waits 60000 ms, and one already
        // past fires at once. Later runs follow task.interval.
        alarms.schedule(task.name.hashCode(), Math.max(0, task.time - System.currentTimeMillis()), task.interval, true,
                new AlarmScheduler.AlarmListener() {
                    @Override
                    public void onAlarm(int alarmId) {
                        task.onSchedule();
                    }
                });
    }
}
