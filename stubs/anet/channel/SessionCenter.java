// Stand-in for ANet's session registry (anet.channel.SessionCenter): hands out the session registered for a URL.
package anet.channel;

import anet.channel.entity.c;
import anet.channel.util.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class SessionCenter {
    private final Map<String, Session> sessions = new HashMap<>();

    public synchronized void register(HttpUrl url, Session session) {
        sessions.put(url.toString(), session);
    }

    /** The session for url, or null; a stand-in has no connection to wait for. */
    public synchronized Session get(HttpUrl url, c type, long timeoutMs) {
        return sessions.get(url.toString());
    }
}
