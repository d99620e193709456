package unnamed;

/**
 * Names an entry to edit or remove in a CacheSession.
 */
public interface CacheValue {
}
