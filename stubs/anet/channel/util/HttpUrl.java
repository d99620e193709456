// Stand-in for ANet's parsed URL (anet.channel.util.HttpUrl): holds the URL text.
package anet.channel.util;

public class HttpUrl {
    private final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
