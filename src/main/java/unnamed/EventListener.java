/*
 * matches selects events by type and tag. The other methods receive the event, its stored record
 * with JSON, or a notice.
 */
package unnamed;

import com.snail.statics.db.EventRecord;

import org.json.JSONObject;

/**
 * Hears the statistics events whose type and tag it matches (EventDispatcher).
 */
public interface EventListener {
    boolean matches(int type, String tag);

    void onEvent(Event event);

    void onRecord(EventRecord record, JSONObject json);

    void onNotify(Event event);
}
