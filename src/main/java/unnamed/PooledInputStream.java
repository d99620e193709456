/*
 * Wraps an InputStream in a reusable object. obtain takes a wrapper from a shared queue, or
 * creates one, and attaches the stream; each call is forwarded to it. recycle clears the stream
 * and the stored error and returns the wrapper to the queue. Read and skip failures are not
 * thrown: they are kept for getError and reported as -1 or 0, so callers must check getError to
 * tell an error from end of stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledInputStream extends InputStream {

    /**
     * Shared by all wrappers, and each access to it is synchronized on the queue itself.
     */
    private static final Queue<PooledInputStream> pool = BitmapSizes.createQueue(0);
    private InputStream stream;
    private IOException lastError;

    public static PooledInputStream obtain(InputStream stream) {
        PooledInputStream pis;
        synchronized (pool) {
            pis = pool.poll();
        }
        if (pis == null) {
            pis = new PooledInputStream();
        }
        pis.setStream(stream);
        return pis;
    }

    PooledInputStream() {
    }

    void setStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            // The read looks like end of stream, and the cause stays in lastError until recycle.
            lastError = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            lastError = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            lastError = e;
            // A failed skip reports zero bytes skipped.
            return 0;
        }
    }

    @Override
    public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            lastError = e;
            return -1;
        }
    }

    /**
     * Returns the last swallowed IOException, or null if none occurred since the wrapper was
     * created or last recycled.
     */
    public IOException getError() {
        return lastError;
    }

    /**
     * recycle does not close the wrapped stream, and any later call on this wrapper other than
     * setStream would dereference the null stream.
     */
    public void recycle() {
        lastError = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }
}
