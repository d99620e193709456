/*
 * Contract for feeding data into a MessageDigest, which may throw UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface DigestUpdater {
  void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
