/*
 * Caches values under a key list of model, width and height, in an access-ordered LinkedHashMap.
 * Once the size passes maxSize, the least recently used entry is evicted. Both methods lock on the
 * cache object.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers values for (model, width, height), dropping the least recently used past maxSize.
 */
public class LruModelCache<A, B> {
    private final Map<List<Object>, B> cache;

    public LruModelCache(final int maxSize) {
        cache = new LinkedHashMap<List<Object>, B>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<List<Object>, B> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized B get(A model, int width, int height) {
        // Lists compare by content, so the same model at 100x200 hits, while 200x100 misses.
        return cache.get(Arrays.<Object>asList(model, width, height));
    }

    public synchronized void put(A model, int width, int height, B value) {
        cache.put(Arrays.<Object>asList(model, width, height), value);
    }
}
