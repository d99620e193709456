/*
 * Ad filter that blocks loading for paying users, as flagged by the boolean stored under
 * "PayAdFilter" in ConfigStore (default false). Otherwise it defers to the base filter.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.snail.utilsdk.LogUtils;

public class PayAdFilter extends AdFilter {
    private static String filterKey = "PayAdFilter";

    public PayAdFilter(@NonNull GuideCallback guide) {
        super(guide);
    }

    @Override
    public boolean canLoad() {
        // When blocked, it returns false before any base check runs, and logs only when debug
        // output is on.
        if (isFiltered()) {
            if (debug) {
                AdStepLog.log("setep_1_1", (this.guide != null ? this.guide.getName() + "" : ""));
            }
            if (LogUtils.isDebugEnabled()) {
                LogUtils.log("AdModule", "付费用户,不加载");
            }
            return false;
        }
        return super.canLoad();
    }

    public static boolean isFiltered() {
        return ConfigStore.getBoolean(filterKey, false);
    }

    @Override
    public String getTypeId() {
        return "3";
    }
}
