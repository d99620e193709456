/*
 * Copies an input stream to an output stream through a pooled buffer and returns false on any I/O
 * error. Neither stream is closed here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a source stream to the cache stream.
 */
public class StreamEncoder implements SourceEncoder<InputStream> {
    @Override
    public boolean encode(InputStream data, OutputStream os) {
        byte[] buffer = ByteArrayPool.getInstance().acquire();
        try {
            int n;
            while ((n = data.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Releasing in finally returns the buffer to the pool on success and on failure alike.
            ByteArrayPool.getInstance().release(buffer);
        }
    }
}
