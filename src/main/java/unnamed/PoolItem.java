/*
 * A pooled key whose offer returns it to its pool.
 */
package unnamed;

/**
 * A pooled object; offer hands it back to its pool.
 */
public interface PoolItem {
    void offer();
}
