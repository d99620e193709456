/*
 * Turns source data into a resource at a requested width and height; getId names the decoder.
 */
package unnamed;

import java.io.IOException;

/**
 * Decodes data of type T into a resource of type Z, or null when it cannot.
 */
public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
