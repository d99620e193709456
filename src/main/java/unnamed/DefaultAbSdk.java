package unnamed;

import com.st.basesdk.data.JsonModel;

/**
 * Used until an A/B module is registered: no experiment has a model.
 */
public class DefaultAbSdk implements AdCacheStore {
    @Override
    public <T extends JsonModel> T getModel(int id, Class<T> cls) {
        return null;
    }
}
