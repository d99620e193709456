/*
 * Runs one connection attempt. It asks the SessionCenter for a session to url with a 3000 ms
 * timeout, and lets the controller settle the session to use from the fallback url and the retry
 * flag. It then sends a new request from the controller's config on that session.
 */
package unnamed;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

/**
 * Connection task
 */
class ConnectTask implements Runnable {
    final AnimationController connector;
    final SessionCenter sessionCenter;
    final HttpUrl url;
    final RequestStatistic statistic;
    final HttpUrl fallbackUrl;
    final boolean retry;

    ConnectTask(AnimationController connection, SessionCenter sessionCenter, HttpUrl url, RequestStatistic statistic, HttpUrl fallback, boolean retry) {
        this.connector = connection;
        this.sessionCenter = sessionCenter;
        this.url = url;
        this.statistic = statistic;
        this.fallbackUrl = fallback;
        this.retry = retry;
    }

    @Override
    public void run() {
        long waitStart = System.currentTimeMillis();
        Session session = sessionCenter.get(url, c.a, 3000);
        // Wait time and whether any session came back are recorded before the fallback step, so
        // they reflect only the first lookup.
        statistic.connWaitTime = System.currentTimeMillis() - waitStart;
        statistic.spdyRequestSend = session != null;
        Session autoSession = connector.resolveSession(session, sessionCenter, fallbackUrl, retry);

        connector.sendRequest(autoSession, connector.context.config.createRequest());
    }
}
