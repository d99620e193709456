/*
 * Holds the A/B reward-video interval and converts it to and from JSON under the key
 * interval_time.
 */
package com.st.ad.adSdk.configure;

import com.st.basesdk.data.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The A/B config of the least time between two reward videos, in seconds.
 */
public class RewardIntervalABInfo implements JsonModel {
    private long intervalTime;

    public long getIntervalTime() {
        return intervalTime;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("interval_time", intervalTime);
        } catch (JSONException ignored) {
        }
        return o;
    }

    @Override
    public void parseJSON(JSONObject data) {
        // optLong yields 0 when interval_time is missing or not a number, so a config without the
        // key leaves intervalTime at 0.
        intervalTime = data.optLong("interval_time");
    }
}
