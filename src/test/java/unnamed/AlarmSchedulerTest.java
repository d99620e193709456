/*
 * Schedules a one-shot and a repeating alarm through AlarmScheduler and fires both through
 * Robolectric's ShadowAlarmManager. It checks that the listener saw each id and that only the
 * repeating alarm is scheduled again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class AlarmSchedulerTest {

    @Test
    public void alarmsFireTheirListenerAndOnlyRepeatingOnesRearm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        final List<Integer> fired = new ArrayList<>();
        AlarmScheduler.AlarmListener listener = new AlarmScheduler.AlarmListener() {
            @Override
            public void onAlarm(int alarmId) {
                fired.add(alarmId);
            }
        };
        // The scheduler is looked up in the registry under the name sync.
        AlarmScheduler scheduler = AlarmActionRegistry.getInstance(app).getAlarm("sync");
        scheduler.schedule(1, 1000, 0, true, listener);
        // The third argument is 0 for alarm 1 and 60000 for alarm 2, and only alarm 2 is expected
        // to be scheduled again, 60000 ms later.
        scheduler.schedule(2, 2000, 60000, true, listener);
        assertEquals(2, alarms.getScheduledAlarms().size());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Delivery to the listener goes through the main looper, so the looper is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1, 2), fired);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Compares the new trigger time with now, allowing 1000 ms for the time spent since it was
        // set.
        assertEquals(60000, alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis(), 1000);
    }
}
