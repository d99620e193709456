// Stand-in for the maker's statistics SDK event builder: put() collects fields; send(), track() and commit() all record the event once.
package com.snail.statics;

import com.snail.statics.db.StatsRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticsEvent {
    private final SnailStaticsAPI api;
    private final JSONObject json = new JSONObject();
    private boolean done;

    StaticsEvent(SnailStaticsAPI api, int src, String name) {
        this.api = api;
        put("src", src);
        put("event", name);
    }

    public StaticsEvent put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    StatsRecord toRecord() { return new StatsRecord(json.optInt("src"), json); }

    public void send() {
        if (!done) {
            done = true;
            api.record(this);
        }
    }

    public void track() { send(); }

    public void commit() { send(); }
}
