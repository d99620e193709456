/*
 * Writes a resource to a stream and reports success as a boolean.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Writes a decoded resource of type Z to a stream, for a disk cache.
 */
public interface ResultEncoder<Z> {
    boolean encode(Resource<Z> resource, OutputStream os);
}
