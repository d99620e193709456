/*
 * Holds a native ad's A/B settings s, d and i and converts them to and from JSON under the same
 * one-letter keys.
 */
package com.st.core.js;

import com.st.basesdk.data.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A/B settings of a native ad: its style s (2 = with the large image), the record value d, and i
 * whether it opens in its own activity.
 */
public class ABInfoBean implements JsonModel {
    private int s;
    private int d;
    private boolean i;

    public int s() {
        return s;
    }

    public int d() {
        return d;
    }

    public boolean i() {
        return i;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("s", s).put("d", d).put("i", i);
        } catch (JSONException ignored) {
        }
        return o;
    }

    @Override
    public void parseJSON(JSONObject data) {
        // Missing keys parse as 0 and false, so an empty object gives s=0, d=0 and i=false.
        s = data.optInt("s");
        d = data.optInt("d");
        i = data.optBoolean("i");
    }
}
