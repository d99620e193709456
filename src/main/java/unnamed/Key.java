package unnamed;

/**
 * Marks a value used as a cache key.
 */
public interface Key {
}
