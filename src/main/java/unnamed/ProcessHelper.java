/*
 * Fetches the alarm registered under "daemonprocess" from the context's alarm registry.
 */
package unnamed;

import android.content.Context;

public class ProcessHelper {

    public static AlarmScheduler getDaemonProcess(Context context) {
        return AlarmActionRegistry.getInstance(context).getAlarm("daemonprocess");
    }
}
