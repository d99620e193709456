/*
 * Copies a module's id, first ad id and max count from its ModuleConfig when built; later changes
 * to the config need a new request.
 */
package unnamed;

import android.content.Context;

/**
 * One module's ad as the filters see it: the module id (the prefix of its stored counts), the ad
 * id and the show limit from its config.
 */
public class AdRequest {
    private final Context context;
    private final int moduleId;
    private final String adId;
    private final int maxCount;

    public AdRequest(Context context, ModuleConfig config) {
        this.context = context;
        this.moduleId = config.getModuleId();
        // A config with no ad ids gives an empty ad id instead of throwing.
        this.adId = config.getAdIds().length > 0 ? config.getAdIds()[0] : "";
        this.maxCount = config.getMaxCount();
    }

    public Context getContext() {
        return context;
    }

    public int getKeyPrefix() {
        return moduleId;
    }

    public String getAdId() {
        return adId;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
