/*
 * Wraps an in-memory byte array and a name as a StreamLoader, handing out a fresh
 * ByteArrayInputStream over the same array on each load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayStreamLoader implements StreamLoader
{
    private final byte[] data;
    private final String name;

    /**
     * Ignores the priority and delegates to openStream, so the result is always an InputStream.
     */
    @Override
    public Object load(Priority priority) throws Exception {
        return this.openStream(priority);
    }

    public ByteArrayStreamLoader(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public InputStream openStream(Priority priority) {
        return new ByteArrayInputStream(this.data);
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Has nothing to free, so close and release do nothing.
     */
    @Override
    public void close() {
    }

    @Override
    public void release() {
    }
}
