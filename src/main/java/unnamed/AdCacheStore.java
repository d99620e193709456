package unnamed;

import com.st.basesdk.data.JsonModel;

/**
 * The A/B test module: the model stored for an experiment id.
 */
public interface AdCacheStore {
    <T extends JsonModel> T getModel(int id, Class<T> cls);
}
