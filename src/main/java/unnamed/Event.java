/*
 * Builds the JSON body at construction, with the type under "src" and the tag under "event".
 * toRecord pairs that body with the type in a StatsRecord.
 */
package unnamed;

import com.snail.statics.db.StatsRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event: its type (the channel, e.g. 512), its tag (the event name) and its fields.
 */
public class Event {
    private final int type;
    private final String tag;
    private final JSONObject json = new JSONObject();

    public Event(int type, String tag) {
        this.type = type;
        this.tag = tag;
        // org.json's put only throws for a null key or a non-finite number, so these fixed keys do
        // not raise it.
        try {
            json.put("src", type);
            json.put("event", tag);
        } catch (JSONException ignored) {
        }
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public StatsRecord toRecord() {
        return new StatsRecord(type, json);
    }
}
