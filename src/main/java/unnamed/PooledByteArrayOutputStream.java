/*
 * Stream whose buffer is borrowed from a BytePool and handed back on close or finalize. When a
 * write does not fit, it takes a larger pooled array, copies the written bytes across and releases
 * the old one.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final BytePool pool;

    public PooledByteArrayOutputStream(BytePool pool, int size) {
        this.pool = pool;
        // Asks for at least 256 bytes.
        buf = this.pool.get(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }

    /**
     * Growth asks for twice the needed size: with count 200 and a 100-byte write into 256 bytes,
     * it requests 600.
     */
    private void ensureCapacity(int minCapacity) {
        if (count + minCapacity <= buf.length) {
            return;
        }
        byte[] bs = pool.get((count + minCapacity) * 2);
        System.arraycopy(buf, 0, bs, 0, count);
        pool.release(buf);
        buf = bs;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }
}
