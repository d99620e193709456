/*
 * Sizes, counts and intervals that bound statistics caching and upload batches, for wifi and other
 * networks.
 */
package unnamed;

/**
 * Limits and intervals for caching and uploading statistics.
 */
public interface CacheConfig {
    int getComMaxCacheSize();

    long getWifiInterval();

    int getUpMaxCount();

    long getNetInterval();

    int getLazyMaxCacheSize();

    long getLazyInterval();
}
