package unnamed;

/**
 * An open edit of a CacheSession entry.
 */
public interface CacheWriter {
}
