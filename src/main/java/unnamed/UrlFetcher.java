/*
 * Fetches a URL over HTTP and follows redirects by hand: each hop opens a new HttpURLConnection on
 * the URL resolved from the previous Location header. The last connection and its stream are kept
 * in fields so that close() can free them. release() may run on another thread and sets a flag
 * that load checks after each connect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a URL over HTTP, following up to five redirects.
 */
public class UrlFetcher implements StreamLoader<InputStream> {
    /**
     * Redirect hops allowed after the first request; with the loop running 0..5, at most six
     * requests are made.
     */
    private static final int MAX_REDIRECTS = 5;
    private final UrlModel model;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * Volatile because release() can be called from a thread other than the one blocked in load.
     */
    private volatile boolean cancelled;

    public UrlFetcher(UrlModel model) {
        this.model = model;
    }

    @Override
    public InputStream load(Priority priority) throws Exception {
        URL url = model.toURL();
        // Trace: if every reply is 3xx, requests go out at redirects 0 through 5, and the seventh
        // pass never starts, so the exception below is thrown.
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Redirects are handled in this loop so the MAX_REDIRECTS limit applies to every hop.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            // Checked only after connect returns, so a release during connect still waits out the
            // connect. The connection stays in the field for close() to disconnect.
            if (cancelled) {
                return null;
            }
            int status = connection.getResponseCode();
            // Integer division groups the codes: 204 gives 2 (success), 302 gives 3 (redirect),
            // and 404 gives 4, which falls to the failure branch.
            if (status / 100 == 2) {
                stream = connection.getInputStream();
                return stream;
            } else if (status / 100 == 3) {
                String location = connection.getHeaderField("Location");
                if (location == null || location.isEmpty()) {
                    throw new IOException("Received empty or null redirect url");
                }
                // A relative Location such as "/img/a.png" resolves against the current URL's
                // scheme and host.
                url = new URL(url, location);
                // The previous hop is disconnected before the next one opens, so only the last
                // connection is left for close().
                connection.disconnect();
            } else {
                throw new IOException("Request failed " + status + ": " + connection.getResponseMessage());
            }
        }
        throw new IOException("Too many (> " + MAX_REDIRECTS + ") redirects!");
    }

    @Override
    public String getName() {
        return model.toString();
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Nothing more to free.
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void release() {
        cancelled = true;
    }
}
