/*
 * Two lists hold the same arrays: byAge in release order for eviction and bySize sorted by length
 * for lookup, while currentSize totals their lengths. Every access is synchronized on the pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps released byte arrays up to a total size and hands out the smallest one that is big
 * enough; the oldest arrays go first when the limit is passed.
 */
public class BytePool {
    private final List<byte[]> byAge = new LinkedList<>();
    private final List<byte[]> bySize = new ArrayList<>(64);
    private final int sizeLimit;
    private int currentSize;

    public BytePool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] get(int len) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buf = bySize.get(i);
            // The first fit in ascending order is the smallest that is big enough. With pooled
            // lengths 512, 1024 and 4096, a request for 600 gets the 1024 array, which is longer
            // than asked.
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySize.remove(i);
                byAge.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void release(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        byAge.add(buf);
        int pos = Collections.binarySearch(bySize, buf, (a, b) -> a.length - b.length);
        bySize.add(pos < 0 ? -pos - 1 : pos, buf);
        currentSize += buf.length;
        // Evicts oldest first until the total fits. Example: limit 4096 holding 2048 then 1024;
        // adding 2048 makes 5120, so the first 2048 goes and 3072 remains.
        while (currentSize > sizeLimit) {
            byte[] oldest = byAge.remove(0);
            bySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
