package unnamed;

/**
 * A value read from a CacheSession.
 */
public interface CacheEntry {
}
