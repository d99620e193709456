/*
 * Connects the two attribution sources to the app: one static fan-out listener fills the single
 * slot each source has and relays every update to all added listeners.
 */
package com.st.channeltrack;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the server link check and gives the referrer receiver and the link check one listener
 * slot, which passes their updates on to every added listener.
 */
public class ChannelTrackManager {

    /**
     * Copy-on-write lets a listener be added while an update is being relayed without failing; a
     * listener added late misses the updates already sent.
     */
    private static final CopyOnWriteArrayList<ChannelListener> listeners = new CopyOnWriteArrayList<>();

    private static final ChannelListener fanOut = new ChannelListener() {
        @Override
        public void onChannelUpdated() {
            for (ChannelListener l : listeners) {
                l.onChannelUpdated();
            }
        }

        @Override
        public void onChannelUpdatedDelayed() {
            for (ChannelListener l : listeners) {
                l.onChannelUpdatedDelayed();
            }
        }
    };

    public static void init(Application application, Context context) {
        GaReferReceiver.setListener(fanOut);
        // Both callbacks are set before checkLink starts, so the check's answer reaches the
        // fan-out.
        LinkChecker.setCallback(fanOut);
        LinkChecker.checkLink(context);
    }

    public static void addListener(ChannelListener listener) {
        // Null and already-added listeners (compared by equals) are ignored, so each listener is
        // told once per update.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
