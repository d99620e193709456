// Stand-in for the maker's statistics SDK database row (com.snail.statics.db.StatsRecord): an event's JSON with its type.
package com.snail.statics.db;

import org.json.JSONObject;

public class StatsRecord extends EventRecord {
    public final int type;

    public StatsRecord(int type, JSONObject json) {
        super(json);
        this.type = type;
    }
}
