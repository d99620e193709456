/*
 * Subclasses implement onSchedule and may override initialize. The scheduling fields are
 * package-private, so code in this package reads them, and the protected setters let subclasses
 * set the name, first time, repeat interval and tag.
 */
package unnamed;

import android.content.Context;

/**
 * A named task that ScheduleManager runs at its time, then every interval.
 */
public abstract class ContextAware {
    protected final Context context;
    String name;
    String tag;
    long time;
    long interval;

    public ContextAware(Context context) {
        this.context = context;
    }

    protected void prepare(String name) {
        this.name = name;
    }

    /** Called when the task is scheduled for the first time. */
    protected void initialize() {
    }

    protected void saveTime(long time) {
        this.time = time;
    }

    protected void setInterval(long interval) {
        this.interval = interval;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    public abstract void onSchedule();
}
