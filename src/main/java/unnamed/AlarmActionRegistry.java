/*
 * Keeps a single registry for the process that hands out one AlarmScheduler per alarm name. It
 * creates the scheduler on the first request for a name and returns that same instance afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AlarmActionRegistry
{
    private static AlarmActionRegistry instance;
    private HashMap<String, AlarmScheduler> alarmsByName = new HashMap<String, AlarmScheduler>();
    private Context context;

    private AlarmActionRegistry(Context context)
    {
        super();
        Context tmpContext = context.getApplicationContext();
        // Using the application context when there is one keeps the singleton from holding the
        // caller's context; if that is null, it falls back to the context passed in.
        this.context = (tmpContext != null) ? tmpContext : context;
    }

    public static AlarmActionRegistry getInstance(Context context)
    {
        // Only the context from the first call is kept; contexts passed on later calls are
        // ignored.
        if (instance == null)
        {
            instance = new AlarmActionRegistry(context);
        }

        return instance;
    }

    public AlarmScheduler getAlarm(String name)
    {
        AlarmScheduler ret = null;
        // A null or empty name returns null and creates nothing.
        if (TextUtils.isEmpty(name))
        {
            return ret;
        }

        synchronized (this.alarmsByName)
        {
            ret = this.alarmsByName.get(name);
            if (ret == null)
            {
                // The action string is the package name, a fixed infix and the name; for example,
                // "daily" yields "<package>.greendaemon.action.alarm.daily".
                ret = new AlarmScheduler(context, context.getPackageName() + ".greendaemon.action.alarm." + name);
                this.alarmsByName.put(name, ret);
            }
        }

        return ret;
    }
}
