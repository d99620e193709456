/*
 * Reuses PoolItem objects: obtain takes a pooled one or makes a new one, and recycle keeps at most
 * 20, dropping the rest.
 */
package unnamed;

import java.util.Queue;

abstract class ObjectPool<T extends PoolItem> {

    private final Queue<T> pool = BitmapSizes.createQueue(20);

    protected T obtain() {
        T ret = pool.poll();
        return ret == null ? newInstance() : ret;
    }

    public void recycle(T object) {
        if (pool.size() < 20) {
            pool.offer(object);
        }
    }

    protected abstract T newInstance();
}
