/*
 * Looks up an experiment's model by its id in the app's shipped config and builds it through
 * reflection.
 */
package unnamed;

import android.content.Context;

import com.snail.utilsdk.ConfigUtils;
import com.st.basesdk.data.JsonModel;

import org.json.JSONObject;

/**
 * Stand-in for the A/B test server, which can't be had: an experiment's model is the one that the
 * shipped config (snail_config.json, "ab_models") holds under its id; other ids have none.
 */
public class DefaultAbSdk implements AdCacheStore {
    @Override
    public <T extends JsonModel> T getModel(int id, Class<T> cls) {
        Context context = AbTestManager.getInstance().getContext();
        // The result is null when AbTestManager has no context yet or "ab_models" has no object
        // under the id. The id is looked up as its decimal string, so 7 is read from key "7".
        JSONObject data = context == null ? null : ConfigUtils.getConfig(context, "ab_models").optJSONObject(String.valueOf(id));
        if (data == null) {
            return null;
        }
        try {
            // cls needs an accessible no-arg constructor. If reflection fails, the result is null,
            // the same as for a missing entry.
            T model = cls.newInstance();
            model.parseJSON(data);
            return model;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
