/*
 * Bitmap pool that stores bitmaps by byte size and config and hands back a compatible one for a
 * requested width, height and config. put files each bitmap under a pooled Key in a grouped map
 * and counts it in a sorted per-config size map. get uses those counts to choose the smallest
 * stored size that fits, takes a bitmap for that key and reconfigures it to the requested
 * dimensions. removeLast and get lower the counts again, so the sorted maps list exactly the sizes
 * the grouped map can still supply.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

@TargetApi(19)
public class SizeConfigStrategy implements BitmapPool {
    /**
     * ARGB_8888 requests may also use bitmaps whose config is null.
     */
    private static final Bitmap.Config[] ARGB_8888_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, null};
    private static final Bitmap.Config[] RGB_565_CONFIGS = new Bitmap.Config[]{Bitmap.Config.RGB_565};
    private static final Bitmap.Config[] ARGB_4444_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
    private static final Bitmap.Config[] ALPHA_8_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ALPHA_8};
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<SizeConfigStrategy.Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
    private final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sortedSizes = new HashMap<>();

    public SizeConfigStrategy() {
    }

    @Override
    public void put(Bitmap bitmap) {
        int size = BitmapSizes.getSize(bitmap);
        SizeConfigStrategy.Key key = this.keyPool.getKey(size, bitmap.getConfig());
        this.groupedMap.put(key, bitmap);
        NavigableMap<Integer, Integer> sizes = this.getSizeMap(bitmap.getConfig());
        Integer current = sizes.get(key.size);
        // Counts how many bitmaps of this size and config are pooled, starting at 1 for a new
        // size.
        sizes.put(key.size, current != null ? current + 1 : 1);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = BitmapSizes.getSize(width, height, config);
        SizeConfigStrategy.Key key = this.findBestKey(this.keyPool.getKey(size, config), size, config);
        Bitmap result = this.groupedMap.get(key);
        if (result != null) {
            this.decrementSize(BitmapSizes.getSize(result), result.getConfig());
            // Reuses the larger buffer for the requested dimensions and falls back to ARGB_8888
            // when the pooled bitmap has no config.
            result.reconfigure(width, height, result.getConfig() != null ? result.getConfig() : Bitmap.Config.ARGB_8888);
        }

        return result;
    }

    /**
     * Tries each compatible config in order and takes the smallest stored size at or above the
     * request, up to eight times larger. A request of 1000 with sizes {800, 4000} picks 4000; with
     * only 9000 stored the original key is returned unchanged.
     */
    private SizeConfigStrategy.Key findBestKey(SizeConfigStrategy.Key key, int size, Bitmap.Config config) {
        Bitmap.Config[] configs;
        int length = (configs = getConfigs(config)).length;

        for (int i = 0; i < length; ++i) {
            Bitmap.Config possibleConfig = configs[i];
            NavigableMap<Integer, Integer> sizesForPossibleConfig = this.getSizeMap(possibleConfig);
            Integer possibleSize = sizesForPossibleConfig.ceilingKey(size);
            if (possibleSize != null && possibleSize <= size * 8) {
                // A new key is taken only when size or config differ, and the unused original goes
                // back to the key pool.
                if (possibleSize != size || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    this.keyPool.recycle(key);
                    key = this.keyPool.getKey(possibleSize, possibleConfig);
                }
                break;
            }
        }

        return key;
    }

    @Override
    public Bitmap removeLast() {
        Bitmap removed = this.groupedMap.removeLast();
        if (removed != null) {
            this.decrementSize(BitmapSizes.getSize(removed), removed.getConfig());
        }

        return removed;
    }

    private void decrementSize(Integer size, Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = this.getSizeMap(config);
        Integer current = sizes.get(size);
        // When the last bitmap of a size leaves, its entry is removed so ceilingKey no longer
        // offers that size.
        if (current == 1) {
            sizes.remove(size);
        } else {
            sizes.put(size, current - 1);
        }

    }

    private NavigableMap<Integer, Integer> getSizeMap(Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = this.sortedSizes.get(config);
        // Size maps are created lazily per config, and a null config gets its own map.
        if (sizes == null) {
            sizes = new TreeMap<>();
            this.sortedSizes.put(config, sizes);
        }

        return sizes;
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return toKeyString(BitmapSizes.getSize(bitmap), bitmap.getConfig());
    }

    @Override
    public String logBitmap(int width, int height, Bitmap.Config config) {
        return toKeyString(BitmapSizes.getSize(width, height, config), config);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapSizes.getSize(bitmap);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SizeConfigStrategy{groupedMap=").append(this.groupedMap).append(", sortedSizes=(");

        Map.Entry entry;
        // "], " is appended after each entry and the final ", " is then cut, giving output like
        // sortedSizes=(ARGB_8888[{1000=2}]).
        for (Iterator iterator = this.sortedSizes.entrySet().iterator(); iterator.hasNext(); sb.append("], ")) {
            entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey()).append('[').append(entry.getValue());
        }

        if (!this.sortedSizes.isEmpty()) {
            sb.replace(sb.length() - 2, sb.length(), "");
        }

        return sb.append(")}").toString();
    }

    private static String toKeyString(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }

    private static Bitmap.Config[] getConfigs(Bitmap.Config config) {
        // Configs without a compatibility list only match themselves.
        switch (config) {
            case ARGB_8888:
                return ARGB_8888_CONFIGS;
            case RGB_565:
                return RGB_565_CONFIGS;
            case ARGB_4444:
                return ARGB_4444_CONFIGS;
            case ALPHA_8:
                return ALPHA_8_CONFIGS;
            default:
                return new Bitmap.Config[]{config};
        }
    }

    /**
     * Lookup key for the grouped map; equality and hash use only size and config, so a reused
     * instance matches bitmaps stored under an earlier one.
     */
    static final class Key implements PoolItem {
        private int size;
        private Bitmap.Config config;
        private final SizeConfigStrategy.KeyPool pool;

        public Key(SizeConfigStrategy.KeyPool pool) {
            this.pool = pool;
        }

        public void init(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public void offer() {
            // Returns this key to its owning pool for reuse.
            this.pool.recycle(this);
        }

        @Override
        public String toString() {
            return SizeConfigStrategy.toKeyString(this.size, this.config);
        }

        @Override
        public boolean equals(Object o) {
            boolean isKey = o instanceof SizeConfigStrategy.Key;
            boolean result = false;
            if (!isKey) {
                return false;
            } else {
                SizeConfigStrategy.Key other = (SizeConfigStrategy.Key) o;
                return this.size == other.size && (this.config == null ? other.config == null : this.config.equals(other.config));
            }
        }

        @Override
        public int hashCode() {
            // Hash is size times 31 plus the config hash, or plus 0 for a null config.
            return this.size * 31 + (this.config != null ? this.config.hashCode() : 0);
        }
    }

    static class KeyPool extends ObjectPool {
        @Override
        protected PoolItem newInstance() {
            return this.newKey();
        }

        /**
         * The key comes from obtain and is reinitialised, so any old size and config are
         * overwritten.
         */
        public SizeConfigStrategy.Key getKey(int size, Bitmap.Config config) {
            SizeConfigStrategy.Key result = (SizeConfigStrategy.Key) this.obtain();
            result.init(size, config);
            return result;
        }

        protected SizeConfigStrategy.Key newKey() {
            // Each key keeps a reference to this pool so that offer can hand it back.
            return new SizeConfigStrategy.Key(this);
        }
    }
}
