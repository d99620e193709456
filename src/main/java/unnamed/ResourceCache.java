package unnamed;

import java.io.File;

/**
 * A cache that stores files by key.
 */
public interface ResourceCache {
    /**
     * Creates {@link ResourceCache} instances.
     */
    interface Factory {

        ResourceCache create();
    }

    /**
     * Lets clear select which files for a key it acts on.
     */
    interface CacheFileFilter {

        boolean accept(File file);
    }

    /**
     * Returns the cache file for the given key.
     *
     * @param key A {@link DigestUpdater}.
     */
    File getFile(DigestUpdater key);

    void clear(DigestUpdater key, CacheFileFilter filter);

    void delete(DigestUpdater key);
}
