/*
 * Receives attribution changes, first immediately and then through a delayed second call.
 */
package com.st.channeltrack;

/**
 * Told when the install's attribution changes, at once and again 5 s later.
 */
public interface ChannelListener {
    void onChannelUpdated();

    void onChannelUpdatedDelayed();
}
