/*
 * Contract for building CachedAdData from an ad configuration JSON object, given a clock.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {
    CachedAdData parse(Clock clock, JSONObject adConf) throws JSONException;
}
