package unnamed;

import com.st.channeltrack.BuyUserStore;

public class ChannelTrackInfo implements ChannelInfoSource {

    public static ChannelInfoSource create() {
        return new ChannelTrackInfo();
    }

    @Override
    public String getAdset() {
        return BuyUserStore.getAdset();
    }

    @Override
    public String getAdgroup() {
        return BuyUserStore.getAdgroup();
    }

    @Override
    public String getCampaign() {
        return BuyUserStore.getCampaign();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getMediaSource() {
        return BuyUserStore.getMediaSource();
    }
}
