/*
 * Shares 64 KiB scratch byte arrays through one singleton. acquire hands out a pooled array or a
 * fresh one, and release puts it back into a queue guarded by its own lock.
 */
package unnamed;

import android.util.Log;

import java.util.Queue;

public final class ByteArrayPool {
  private static final String TAG = "ByteArrayPool";
  private static final ByteArrayPool INSTANCE = new ByteArrayPool();

  private static final int MAX_BYTE_ARRAY_SIZE = 64 * 1024; // 64kb
  private static final int MAX_POOL_SIZE = 32;
  private final Queue<byte[]> pool = BitmapSizes.create(0);

  public static ByteArrayPool getInstance() {
    return INSTANCE;
  }

  private ByteArrayPool() { }

  public byte[] acquire() {
    byte[] current;
    synchronized (pool) {
      current = pool.poll();
    }
    // Allocation happens outside the lock, so no caller holds the lock while a new array is
    // created.
    if (current == null) {
      current = new byte[MAX_BYTE_ARRAY_SIZE];
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Created temp bytes");
      }
    }
    return current;
  }

  public boolean release(byte[] bytes) {
    boolean accepted = false;
    // Only arrays of exactly 65536 bytes are kept, and at most 32 of them. A false result means
    // the caller still owns the array.
    if (bytes.length == MAX_BYTE_ARRAY_SIZE) {
      synchronized (pool) {
        if (pool.size() < MAX_POOL_SIZE) {
          accepted = true;
          pool.offer(bytes);
        }
      }
    }
    return accepted;
  }
}
