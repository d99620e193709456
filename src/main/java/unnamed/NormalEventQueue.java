/*
 * A TaskQueue that passes 30000L as its third constructor argument.
 */
package unnamed;

import android.content.Context;

public class NormalEventQueue extends TaskQueue {
    public NormalEventQueue(Context context, StatsManager manager) {
        super(context, manager, 30000L);
    }
}
