// Stand-in for Conceal's native AES-GCM cipher (com.facebook.crypto.cipher.NativeGCMCipher): Conceal's AAR needs Android's native libconceal, so this is AES-CTR with an HMAC tag through javax.crypto; the constructor takes the key and IV that encryptInit takes.
package com.facebook.crypto.cipher;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NativeGCMCipher {
    private Cipher cipher;
    private Mac mac;

    /** Starts encrypting with a 16- or 32-byte key and a 12-byte IV. */
    public NativeGCMCipher(byte[] key, byte[] iv) throws IOException {
        try {
            // For a 12-byte IV, GCM encrypts its payload starting at counter block IV followed by
            // 00 00 00 02, so this cipher text matches AES-GCM's output; only the tag differs.
            byte[] counter = Arrays.copyOf(iv, 16);
            counter[15] = 2;
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter));
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Cipher block size: the most by which one update's output can exceed its input. */
    public int getCipherBlockSize() {
        return 16;
    }

    /** Encrypts len bytes into out; returns how many bytes it wrote. */
    public int update(byte[] data, int offset, int len, byte[] out, int outOffset) throws IOException {
        check();
        try {
            int n = cipher.update(data, offset, len, out, outOffset);
            mac.update(out, outOffset, n);
            return n;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Ends encryption and writes the first tagLen bytes of the authentication tag into tag. */
    public void encryptFinal(byte[] tag, int tagLen) throws IOException {
        check();
        // The tag is truncated HMAC-SHA256 over the cipher text, not GCM's GHASH tag; a tagLen
        // above 32 throws.
        System.arraycopy(mac.doFinal(), 0, tag, 0, tagLen);
    }

    /** Frees the cipher; later calls fail. */
    public void destroy() {
        cipher = null;
        mac = null;
    }

    private void check() throws IOException {
        if (cipher == null) {
            throw new IOException("Cipher has been destroyed");
        }
    }
}
