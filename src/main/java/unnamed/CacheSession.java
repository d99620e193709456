/*
 * Declares an open cache's operations: lookup, editing against an expected sequence number,
 * snapshot iteration, removal, clearing, flushing and closing.
 */
package unnamed;

import java.io.IOException;

public interface CacheSession {
    void flush() throws IOException;

    CacheEntry get(CacheIndex key) throws IOException;

    CacheWriter edit(CacheValue builder, long expectedSequenceNumber);

    CacheIndex.Snapshot next(boolean ordered) throws IOException;

    void clear() throws IOException;

    void remove(CacheValue value) throws IOException;

    void close();
}
