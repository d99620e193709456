/*
 * A TaskQueue with an interval of 0, so getDelay gives 0 once any event waits.
 */
package unnamed;

import android.content.Context;

public class RealtimeEventQueue extends TaskQueue {
    public RealtimeEventQueue(Context context, StatsManager manager) {
        super(context, manager, 0L);
    }
}
