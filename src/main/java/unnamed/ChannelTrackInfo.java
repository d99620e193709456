package unnamed;

import com.st.channeltrack.ChannelData;

public class ChannelTrackInfo implements ChannelInfoSource {

    public static ChannelInfoSource create() {
        return new ChannelTrackInfo();
    }

    @Override
    public String getAdset() {
        return ChannelData.getAdset();
    }

    @Override
    public String getAdgroup() {
        return ChannelData.getAdgroup();
    }

    @Override
    public String getCampaign() {
        return ChannelData.getCampaign();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getMediaSource() {
        return ChannelData.getMediaSource();
    }
}
