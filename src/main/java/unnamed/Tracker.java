/*
 * Turns an operation id into an Event named "send" or "track". send goes through StatsManager's
 * addNow, and track through dispatch.
 */
package unnamed;

import android.content.Context;

/**
 * Records an operation id's event: send at once, track through the upload strategy.
 */
public class Tracker {
    public void send(Context context, int id) {
        StatsManager.getOrCreate(context).addNow(new Event(id, "send"));
    }

    public void track(Context context, int id) {
        StatsManager.getOrCreate(context).dispatch(new Event(id, "track"));
    }
}
