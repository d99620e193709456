/*
 * HTTP response with final fields for status, body, cache flag, ttl and headers. The headers are
 * kept in two forms: a name-to-value map and a full list. Each public constructor derives
 * whichever form it lacks and passes both to the private constructor, which wraps the list in an
 * unmodifiable view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {

    /**
     * The HTTP status code
     */
    public final int statusCode;

    public final byte[] body;

    public final boolean cacheable;

    public final long ttl;

    public final Map<String, String> headers;

    @Deprecated
    public HttpResponse(int statusCode, byte[] body, Map<String, String> headers, boolean cacheable, long ttl) {
        this(statusCode, body, headers, toHeaderList(headers), cacheable, ttl);
    }

    public HttpResponse(int statusCode, byte[] body, boolean cacheable, long ttl, List<Header> headers) {
        this(statusCode, body, toHeaderMap(headers), headers, cacheable, ttl);
    }

    /**
     * Shortcut that uses status 200, not cacheable, ttl 0.
     */
    @Deprecated
    public HttpResponse(byte[] body, Map<String, String> headers) {
        this(200, body, headers, false, 0);
    }

    /**
     * All headers, including duplicate-named headers (e.g. Set-Cookie).
     */
    public final List<Header> allHeaders;

    private HttpResponse(int statusCode, byte[] body, Map<String, String> headers, List<Header> allHeaders,
                         boolean cacheable, long ttl) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        if (allHeaders == null) {
            this.allHeaders = null;
        } else {
            this.allHeaders = Collections.unmodifiableList(allHeaders);
        }
        this.cacheable = cacheable;
        this.ttl = ttl;
    }

    /**
     * Names are compared case-insensitively and later duplicates overwrite earlier ones, so two
     * Set-Cookie headers leave only the second in the map. A null list yields null, and an empty
     * list yields an empty map.
     */
    private static Map<String, String> toHeaderMap(List<Header> allHeaders) {
        if (allHeaders == null) {
            return null;
        } else if (allHeaders.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : allHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    /**
     * Each map entry becomes one Header, in the map's iteration order; null stays null.
     */
    private static List<Header> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyList();
        }
        List<Header> result = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            result.add(new Header(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
