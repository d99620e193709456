/*
 * Only logs, to the debug log under the tag ChannelTrack; the delayed callback is told apart by
 * its message suffix.
 */
package unnamed;

import com.snail.utilsdk.LogUtils;
import com.st.channeltrack.ChannelListener;

/**
 * Logs attribution changes.
 */
public class ChannelTrackListener implements ChannelListener {
    @Override
    public void onChannelUpdated() {
        LogUtils.d("ChannelTrack", "channel updated");
    }

    @Override
    public void onChannelUpdatedDelayed() {
        LogUtils.d("ChannelTrack", "channel updated (delayed)");
    }
}
