/*
 * Routes events and stored event records to a list of listeners, and each listener decides through
 * matches whether it handles a given type and tag. Listeners registered globally before a
 * dispatcher is built move into the next dispatcher created, after its config listener. The global
 * list is then emptied.
 */
package unnamed;

import android.text.TextUtils;

import com.snail.statics.db.EventRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDispatcher {
    List<EventListener> listeners;
    static List<EventListener> globalListeners;

    static {
        EventDispatcher.globalListeners = new ArrayList<EventListener>();
    }

    public EventDispatcher(final StatisticsConfig statisticsConfig) {
        this.listeners = new ArrayList<EventListener>();
        this.addListener(new ConfigEventListener(statisticsConfig));
        this.listeners.addAll(EventDispatcher.globalListeners);
        // Clearing gives the pending global listeners to this dispatcher only. A dispatcher
        // created later starts with its config listener plus any global listeners added since.
        EventDispatcher.globalListeners.clear();
    }

    public static void addGlobalListener(final EventListener eventListener) {
        // Both add methods ignore null and, by equals, any listener already present.
        if (eventListener != null && !EventDispatcher.globalListeners.contains(eventListener)) {
            EventDispatcher.globalListeners.add(eventListener);
        }
    }

    public void addListener(final EventListener eventListener) {
        if (eventListener != null && !this.listeners.contains(eventListener)) {
            this.listeners.add(eventListener);
        }
    }

    /**
     * dispatchEvent and notifyEvent match listeners the same way, but they call onEvent and
     * onNotify respectively.
     */
    public void dispatchEvent(final Event event) {
        final int type = event.getType();
        final String tag = event.getTag();
        for (final EventListener eventListener : this.listeners) {
            if (eventListener.matches(type, tag)) {
                eventListener.onEvent(event);
            }
        }
    }

    public void dispatchRecord(final EventRecord record) {
        final JSONObject json = record.getJson();
        if (json == null) {
            return;
        }
        // Records are matched by the src field and event name in their JSON. A missing src
        // defaults to 0 and a missing event to empty, and either one means the record is skipped.
        final int src = json.optInt("src", 0);
        final String eventName = json.optString("event", "");
        if (src == 0 || TextUtils.isEmpty(eventName)) {
            return;
        }
        for (final EventListener eventListener : this.listeners) {
            if (eventListener.matches(src, eventName)) {
                eventListener.onRecord(record, json);
            }
        }
    }

    public void notifyEvent(final Event event) {
        final int type = event.getType();
        final String tag = event.getTag();
        for (final EventListener eventListener : this.listeners) {
            if (eventListener.matches(type, tag)) {
                eventListener.onNotify(event);
            }
        }
    }
}
