package unnamed;

/**
 * Looks up an entry in a CacheSession.
 */
public interface CacheIndex {
    /**
     * One entry met while walking a CacheSession.
     */
    interface Snapshot {
    }
}
