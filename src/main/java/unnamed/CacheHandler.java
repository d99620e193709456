/*
 * Single-method contract taking a URL and a string map and returning a boolean.
 */
package unnamed;

import java.util.Map;

public interface CacheHandler {
    boolean handleCache(String url, Map<String, String> requestMap);
}
