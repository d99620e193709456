/*
 * Wraps a non-empty URL string with value equality on the raw text, so two models built from the
 * same string are equal and hash alike. The string is parsed only when toURL() is called.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URL to load an image from; equal strings are equal models.
 */
public class UrlModel {
    private final String url;

    public UrlModel(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("url must not be empty");
        }
        this.url = url;
    }

    public URL toURL() throws MalformedURLException {
        // Parsed anew on each call; a malformed string fails here, not in the constructor, which
        // checks only for null or empty.
        return new URL(url);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlModel && url.equals(((UrlModel) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
