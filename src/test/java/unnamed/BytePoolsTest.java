/*
 * Tests three pooled-buffer helpers under Robolectric. The shared ByteArrayPool hands out 64 KB
 * arrays and takes back only arrays of that size. A PooledByteArrayOutputStream grows into an
 * array taken from its pool and returns it on close. A PooledInputStream reports a read failure as
 * end of stream, keeps the error for getError, and after recycle is handed out again by obtain
 * with the error cleared.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BytePoolsTest {
    @Test
    public void byteArrayPoolReusesOnly64KbArrays() {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        byte[] bytes = pool.acquire();
        assertEquals(64 * 1024, bytes.length);
        // release returns true for a 64 KB array, and the next acquire returns that same array. A
        // 10-byte array is refused with false.
        assertTrue(pool.release(bytes));
        assertSame(bytes, pool.acquire());
        assertFalse(pool.release(new byte[10]));
    }

    @Test
    public void pooledOutputStreamGrowsAndReturnsBuffers() throws IOException {
        // The pool is seeded with one 1024-byte array, and the stream starts with a size of 10.
        // Writing 300 bytes forces growth, and the 7 in the last byte shows that every byte was
        // copied.
        BytePool pool = new BytePool(4096);
        byte[] big = new byte[1024];
        pool.release(big);
        PooledByteArrayOutputStream out = new PooledByteArrayOutputStream(pool, 10);
        byte[] data = new byte[300];
        data[299] = 7;
        out.write(data, 0, 300);
        assertArrayEquals(data, out.toByteArray());
        out.close();
        // The pool had handed out its 1 KB array for the growth; close gives it back.
        assertSame(big, pool.get(1000));
    }

    @Test
    public void pooledInputStreamKeepsErrorAndIsReused() throws IOException {
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("boom");
            }
        };
        PooledInputStream in = PooledInputStream.obtain(failing);
        // read returns -1 instead of throwing the IOException, and the error stays readable until
        // recycle.
        assertEquals(-1, in.read());
        assertEquals("boom", in.getError().getMessage());
        in.recycle();
        PooledInputStream again = PooledInputStream.obtain(new ByteArrayInputStream(new byte[]{5}));
        assertSame(in, again);
        assertEquals(5, again.read());
        assertEquals(null, again.getError());
    }
}
