/*
 * Computes the next time slot for a component from a stored timestamp, records it together with
 * the interval and tag, and registers itself with ScheduleManager.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PreferenceIntervalScheduler extends ContextAware {
	public PreferenceIntervalScheduler(Context context ) {
		super(context);
	}
	
	public void schedule(String componentName, long slotInterval, String slotTimeKey ,String componentTag) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ScheduleManager mgr = ScheduleManager.getInstance(context);
		prepare(componentName);
		long now = System.currentTimeMillis();
		// A stored 0 means first run: initialize, then first slot one interval from now. Otherwise
		// the slot advances one interval and is pulled back to now if already reached; stored
		// 1000, interval 500, now 2000 gives 1500, clamped to 2000.
		long slotTime = prefs.getLong(slotTimeKey, 0);
		if (slotTime == 0) {
			initialize();
            slotTime = now + slotInterval;
        } else {
            slotTime = slotTime + slotInterval;
            if (slotTime < now || slotTime <= now) { 
            	slotTime = now;
            }
	    }
		saveTime(slotTime);
        setInterval(slotInterval);
		setTag(componentTag);
        // Time, interval and tag are set before register so the manager sees complete settings.
        mgr.register(this);
	}
	
	
}
