// Stand-in for the maker's statistics SDK stored-event type (com.snail.statics.db.EventRecord): one event's JSON.
package com.snail.statics.db;

import org.json.JSONObject;

public class EventRecord {
    private final JSONObject json;

    public EventRecord(JSONObject json) { this.json = json; }

    public JSONObject getJson() { return json; }
}
