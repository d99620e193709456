/*
 * A TaskQueue that passes 7200000L as its third constructor argument, where NormalEventQueue
 * passes 30000L.
 */
package unnamed;

import android.content.Context;

public class LazyEventQueue extends TaskQueue {
    public LazyEventQueue(Context context, StatsManager manager) {
        super(context, manager, 7200000L);
    }
}
