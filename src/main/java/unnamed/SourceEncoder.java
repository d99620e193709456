/*
 * Copies source data of type T to a stream and reports success.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Writes source data of type T to a stream, for a disk cache.
 */
public interface SourceEncoder<T> {
    boolean encode(T data, OutputStream os);
}
