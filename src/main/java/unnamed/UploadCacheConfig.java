/*
 * Upload and cache limits filled from StatisticsConfig values. Each setting falls back to its
 * built-in default when the key is absent or the value is not positive.
 */
package unnamed;

public class UploadCacheConfig implements CacheConfig {
    public int upMaxCount = 40;
    public int wifiInterval = 30 * 1000;
    public int netInterval = 2 * 60 * 1000;
    public int lazyInterval = 2 * 60 * 60 * 1000;
    public int comMaxCacheSize = 80;
    public int lazyMaxCacheSize = 80;

    /**
     * A null values object keeps every default. Otherwise each key is read with the current field
     * as default, and any result of zero or less is replaced by the same default. For example,
     * com_interval_net = 0 gives 120000 and lazy_interval = -5 gives 7200000.
     */
    public UploadCacheConfig(StatisticsConfig statisticsConfig) {
        ConfigValues values = statisticsConfig.getValues();
        if (values == null)
            return;
        int tempInt;
        tempInt = values.getInt("up_max_count", upMaxCount);
        upMaxCount = tempInt > 0 ? tempInt : 40;

        tempInt = values.getInt("com_interval_wifi", wifiInterval);
        wifiInterval = tempInt > 0 ? tempInt : 30 * 1000;

        tempInt = values.getInt("com_interval_net", netInterval);
        netInterval = tempInt > 0 ? tempInt : 2 * 60 * 1000;

        tempInt = values.getInt("lazy_interval", lazyInterval);
        lazyInterval = tempInt > 0 ? tempInt : 2 * 60 * 60 * 1000;


        tempInt = values.getInt("com_max_cacher", comMaxCacheSize);
        comMaxCacheSize = tempInt > 0 ? tempInt : 80;

        tempInt = values.getInt("lazy_max_cacher", lazyMaxCacheSize);
        lazyMaxCacheSize = tempInt > 0 ? tempInt : 80;
    }


    @Override
    public int getComMaxCacheSize() {
        return comMaxCacheSize;
    }

    /**
     * The interval getters widen the stored int to long.
     */
    @Override
    public long getWifiInterval() {
        return wifiInterval;
    }

    @Override
    public int getUpMaxCount() {
        return upMaxCount;
    }

    @Override
    public long getNetInterval() {
        return netInterval;
    }

    @Override
    public int getLazyMaxCacheSize() {
        return lazyMaxCacheSize;
    }

    @Override
    public long getLazyInterval() {
        return lazyInterval;
    }
}
