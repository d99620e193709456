// Stand-in for ANet's session registry (anet.channel.SessionCenter): no connection is made here, so it has no session for any URL.
package anet.channel;

import anet.channel.entity.c;
import anet.channel.util.HttpUrl;

public class SessionCenter {
    /** The session for url; always null, as a stand-in has no connection to wait for. */
    public Session get(HttpUrl url, c type, long timeoutMs) {
        return null;
    }
}
