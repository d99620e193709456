/*
 * matches accepts every type and tag, and only onRecord does any work; the other callbacks are
 * empty.
 */
package unnamed;

import com.snail.statics.db.EventRecord;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dispatcher's first listener: adds the config's common parameters to every record that does
 * not set them itself.
 */
public class ConfigEventListener implements EventListener {
    private final StatisticsConfig config;

    public ConfigEventListener(StatisticsConfig config) {
        this.config = config;
    }

    @Override
    public boolean matches(int type, String tag) {
        return true;
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public void onRecord(EventRecord record, JSONObject json) {
        for (Map.Entry<String, String> e : config.getParams().entrySet()) {
            try {
                // The record's own value wins: with the param channel=a and a record already
                // holding channel=b, b stays. A parameter whose put fails is skipped, and the rest
                // still go in.
                if (!json.has(e.getKey())) {
                    json.put(e.getKey(), e.getValue());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onNotify(Event event) {
    }
}
