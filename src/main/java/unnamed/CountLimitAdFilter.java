/*
 * Blocks an ad once a stored show count reaches the request's maximum. The count lives in
 * ConfigStore under a key made from the request's key prefix plus the tag. canShow checks that
 * count before deferring to the base filter, and reset zeroes it. Request updates refresh the
 * limit, and index changes switch the key.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.snail.utilsdk.LogUtils;

public class CountLimitAdFilter extends AdFilter {
    private static String TAG = "CountLimitAdFilter";
    private String cacheKey;
    private int limit;
    private boolean resetOnFirst;

    public CountLimitAdFilter(@NonNull GuideCallback guideCallback, @NonNull AdRequest adRequest,
                              boolean resetOnFirst) {
        // This short form passes debug as false.
        this(guideCallback, adRequest, false, resetOnFirst);

    }

    public CountLimitAdFilter(@NonNull GuideCallback guideCallback,
                              @NonNull AdRequest adRequest,
                              boolean debug,
                              boolean resetOnFirst
    ) {
        super(guideCallback, adRequest, debug);
        // The key joins the prefix and the tag; for example, a prefix "a1" gives
        // "a1CountLimitAdFilter".
        cacheKey = adRequest.getKeyPrefix() + TAG;
        this.limit = adRequest.getMaxCount();
        this.resetOnFirst = resetOnFirst;
    }

    @Override
    public String getTypeId() {
        return "3";
    }

    /**
     * Builds a key from a number alone; for example, 7 gives "7CountLimitAdFilter". onIndexChanged
     * uses the same form.
     */
    public static String keyFor(int source) {
        return source + TAG;
    }

    @Override
    public boolean canShow() {
        // With resetOnFirst set, a missing entry is seeded with 0, and an existing count is left
        // untouched.
        if (resetOnFirst
                && !ConfigStore.contains(cacheKey)) {
            ConfigStore.putInt(cacheKey, 0);
        }
        // a limit of 0 blocks the ad as well
        if (ConfigStore.isLimitReached(cacheKey, limit, 0)
                || limit == 0) {
            // Logs the limit, the key and the stored count only when debug logging is on.
            if (LogUtils.isDebug()) {
                LogUtils.i("AdModule", "已经超过限定次数了" + limit
                        + "--key=" + cacheKey
                        + "--had==" + ConfigStore.getInt(cacheKey, 0));
            }
            return false;
        }
        if (debug) {
            AdStepLog.log("setep_5", request != null ? "" + request.getKeyPrefix() : "");
        }
        // The base filter decides only while the count is under a non-zero limit.
        return super.canShow();
    }


    @Override
    public void reset() {
        super.reset();
        // Clears the stored count along with the base state.
        ConfigStore.setCount(cacheKey, 0);
    }

    @Override
    public void onRequestUpdated(AdRequest adRequest) {
        super.onRequestUpdated(adRequest);
        // Picks up a changed maximum but keeps the stored count, so lowering the limit can block
        // the ad at once.
        limit = adRequest.getMaxCount();
    }

    @Override
    public void onIndexChanged(int newIndex) {
        super.onIndexChanged(newIndex);
        // The new key is built from the index alone and drops the request's prefix, so counting
        // continues under a separate entry.
        cacheKey = newIndex + TAG;
    }
}
