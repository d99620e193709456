/*
 * Writes 600 bytes through an EncryptingOutputStream that wraps a byte sink and a NativeGCMCipher
 * with a 16-byte tag length, then checks the size of the output and that the data came out
 * changed. It also checks that a 16-byte array passed as the third constructor argument makes the
 * constructor throw IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class EncryptingOutputStreamTest {
    @Test
    public void encryptsInChunksAndRefusesShortBuffer() throws IOException {
        byte[] key = new byte[16];
        byte[] iv = new byte[12];
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        EncryptingOutputStream out = new EncryptingOutputStream(sink, new NativeGCMCipher(key, iv), null, 16);
        byte[] data = new byte[600];
        Arrays.fill(data, (byte) 1);
        out.write(data);
        out.close();
        // Closing a second time must leave the sink at 616 bytes, so a repeated close writes no
        // second tag.
        out.close();
        // Three chunks of cipher text (256 + 256 + 88) and one 16-byte tag.
        assertEquals(616, sink.size());
        // The input is all 1s, so equal leading bytes would mean the data reached the sink
        // unencrypted.
        assertFalse(Arrays.equals(data, Arrays.copyOf(sink.toByteArray(), 600)));
        assertThrows(IllegalArgumentException.class,
                () -> new EncryptingOutputStream(sink, new NativeGCMCipher(key, iv), new byte[16], 16));
    }
}
