/*
 * Holds per-ad counters, timestamps and switches, most of them read back through getters. The int
 * switches for click, banner and video become booleans by comparing with 1. toString returns the
 * label, or the empty string when the label is null.
 */
package unnamed;

import com.st.core.StringResolver;

public class AdConfig {

    /**
     * Each key is resolved once when the class is initialised, so StringResolver must be usable
     * before AdConfig is first touched.
     */
    private static final String configKey1 = StringResolver.resolve("");
    private static final String configKey2 = StringResolver.resolve("");
    private static final String configKey3 = StringResolver.resolve("");
    private static final String configKey4 = StringResolver.resolve("");
    private static final String configKey5 = StringResolver.resolve("");
    private static final String configKey6 = StringResolver.resolve("");
    private static final String configKey7 = StringResolver.resolve("");
    private static final String configKey8 = StringResolver.resolve("");
    private static final String configKey9 = StringResolver.resolve("");
    private static final String configKey10 = StringResolver.resolve("");
    private static final String configKey11 = StringResolver.resolve("");
    private static final String configKey12 = StringResolver.resolve("");
    private static final String configKey13 = StringResolver.resolve("");
    private static final String configKey14 = StringResolver.resolve("");
    private static final String configKey15 = StringResolver.resolve("");
    private static final String configKey16 = StringResolver.resolve("");
    private static final String configKey17 = StringResolver.resolve("");

    private int loadCount;
    private int showCount;

    private int maxRetries = 1;

    private int intervalSec = 1;
    private int clickEnabled = 1;
    private int bannerEnabled = 1;
    private int timeoutMillis = 1000;
    private int failCount;
    private long retryInterval = 1;
    private long lastShowTime;
    private long lastLoadTime;
    private int adIndex;
    private int clickCount;
    private int videoEnabled = 1;

    private int cacheSeconds = 90;
    private int priority = 0;
    private int position = 1;



    private String label = "";

    private String sourceName = "";

    /**
     * These fields are package-private and have no getters, so code in the same package reads and
     * writes them directly.
     */
    int requestCount = 0;
    int errorCount = 0;

    private int bufferSize = 1;
    private int pendingCount = 1;

    boolean autoLoad = true;
    boolean autoShow = true;
    boolean preload = true;
    int maxFailCount = 10;
    int maxLoads = 10;

    /**
     * The constructor re-assigns values the field initialisers already set. It runs after them, so
     * if a default changes in one place but not the other, the constructor's value wins.
     */
    public AdConfig() {
        loadCount = 0;
        showCount = 0;
        maxRetries = 1;
        sourceName = "";
        pendingCount = 1;
        bufferSize = 1;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    /**
     * True only when the flag is exactly 1. A value of 0, 2 or any negative number reads as
     * disabled, and the same rule holds for the click and video flags.
     */
    public boolean isBannerEnabled() {
        return bannerEnabled == 1;
    }

    public int getShowCount() {
        return showCount;
    }

    public boolean isClickEnabled() {
        return clickEnabled == 1;
    }

    public boolean isVideoEnabled() {
        return videoEnabled == 1;
    }

    public int getTimeout() {
        return timeoutMillis;
    }

    public int getLoadCount() {
        return loadCount;
    }

    @Override
    public String toString() {
        // The null guard keeps toString from ever returning null, even if label is set to null
        // later.
        return label == null ? "" : label;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getPosition() {
        return position;
    }

    public int getFailCount() {
        return failCount;
    }
}
