/*
 * Encrypts everything written to it with a GCM cipher and passes the ciphertext to a wrapped
 * stream, one chunk at a time through a single reusable buffer. close writes the tag from
 * encryptFinal after the last data, destroys the cipher and then closes the wrapped stream. All
 * data must therefore be written before close.
 */
package unnamed;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptingOutputStream extends OutputStream {
    private final OutputStream outputStream;
    private final NativeGCMCipher cipher;
    private final byte[] tag;
    private final int chunkSize;
    private final byte[] encryptBuffer;
    private boolean finished;

    public EncryptingOutputStream(OutputStream outputStream, NativeGCMCipher cipher, byte[] encryptBuffer, int tagLength) {
        this.finished = false;
        this.outputStream = outputStream;
        this.cipher = cipher;
        this.tag = new byte[tagLength];
        // The value from getCipherBlockSize() is kept back from each chunk so the cipher output fits
        // in encryptBuffer.
        int blockSize = cipher.getCipherBlockSize();
        if (encryptBuffer == null) {
            encryptBuffer = new byte[(blockSize + 256)];
        } else {
            // A caller's buffer must leave at least one byte of chunk after the reserved block
            // size. For example, a 16-byte block needs at least 17 bytes. A buffer created here
            // leaves a 256-byte chunk.
            int minSize = blockSize + 1;
            if (encryptBuffer.length < minSize) {
                throw new IllegalArgumentException("encryptBuffer cannot be smaller than " + minSize + "B");
            }
        }
        // Example: a 272-byte buffer with a 16-byte block size gives 256-byte chunks.
        this.chunkSize = encryptBuffer.length - blockSize;
        this.encryptBuffer = encryptBuffer;
    }

    public void close() throws IOException {
        try {
            finish();
        } finally {
            this.outputStream.close();
        }
    }

    private void finish() throws IOException {
        if (!this.finished) {
            // The flag is set before encrypting, so a second close neither finalizes nor writes
            // the tag again, even if the first attempt threw.
            this.finished = true;
            try {
                this.cipher.encryptFinal(this.tag, this.tag.length);
                this.outputStream.write(this.tag);
            } finally {
                // The cipher is destroyed even when finalizing or writing the tag fails, and close
                // still closes the wrapped stream.
                this.cipher.destroy();
            }
        }
    }

    public void flush() throws IOException {
        this.outputStream.flush();
    }

    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int offset, int count) throws IOException {
        int encrypt;
        int length = data.length;
        int end = count + offset;
        if (length < end) {
            throw new ArrayIndexOutOfBoundsException(end);
        }
        // The input is split into whole chunks plus a tail. With chunkSize 256, a count of 600
        // gives two chunks and an 88-byte remainder, and a count of 0 writes nothing.
        int chunks = count / this.chunkSize;
        int remainder = count % this.chunkSize;
        for (int i = 0; i < chunks; i++) {
            encrypt = this.cipher.update(data, offset, this.chunkSize, this.encryptBuffer, 0);
            // Only the byte count reported by the cipher is written from the shared buffer.
            this.outputStream.write(this.encryptBuffer, 0, encrypt);
            offset += this.chunkSize;
        }
        if (remainder > 0) {
            encrypt = this.cipher.update(data, offset, remainder, this.encryptBuffer, 0);
            this.outputStream.write(this.encryptBuffer, 0, encrypt);
        }
    }

    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }
}
