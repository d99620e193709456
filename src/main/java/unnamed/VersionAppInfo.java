/*
 * A digest key built from one string: it feeds the string's UTF-8 bytes into a MessageDigest. It
 * bases equals and hashCode on the same string, so equal keys also produce the same digest input.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key made of one string (the app's version code, AppInfoCache).
 */
public class VersionAppInfo implements DigestUpdater {

    private final String value;

    public VersionAppInfo(String value) {
        this.value = value;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The charset is fixed, so the digest does not depend on the platform's default encoding.
        messageDigest.update(value.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VersionAppInfo && value.equals(((VersionAppInfo) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
