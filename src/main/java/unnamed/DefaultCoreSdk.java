/*
 * Reports ad type 0, does nothing on init and load, and always answers false to isReady.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Used until a core ad provider is registered: it has no ad to load.
 */
public class DefaultCoreSdk implements AdProvider {
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void init(Context context, Application application) {
    }

    @Override
    public void load() {
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
