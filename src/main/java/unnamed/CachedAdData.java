/*
 * Immutable record of one cached ad with the config, slot, resource, source, size, style, index
 * and type it was loaded with, plus its expiry time.
 */
package unnamed;

public class CachedAdData {
    public final long expireTime;
    public final AdConfig adConfig;
    public final AdPosition adSlot;
    public final AdResource adResource;
    public final AdSource adSource;
    public final int adIndex;
    public final int adType;
    public final AdSize adSize;
    public final AdStyleInfo adStyle;

    public CachedAdData(long expireTime, AdConfig adConfig, AdPosition adSlot,
                        AdResource adResource, AdSource adSource,
                        AdSize adSize, AdStyleInfo adStyle,
                        int adIndex, int adType) {
        this.expireTime = expireTime;
        this.adConfig = adConfig;
        this.adSlot = adSlot;
        this.adResource = adResource;
        this.adSource = adSource;
        this.adIndex = adIndex;
        this.adType = adType;
        this.adSize = adSize;
        this.adStyle = adStyle;
    }

    /**
     * The comparison is strict: with expireTime 1000, the entry is still valid at 1000 and expired
     * at 1001.
     */
    public boolean isExpired(long currentTime) {
        return expireTime < currentTime;
    }
}
