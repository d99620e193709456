package unnamed;

import android.content.Context;

import com.st.channeltrack.ChannelAttribution;

public class AttributionContext extends TrackContext {

    private String[] sourceKeys;

    public AttributionContext(Context context, String[] keys) {
        super(context);
        sourceKeys = keys;
        ParamMap backup = getConfig().getParams();
        backup.put("media_source", ChannelAttribution.getMediaSource());
        backup.put("campaign", ChannelAttribution.getCampaign());
        backup.put("adset", ChannelAttribution.getAdset());
        backup.put("adgroup", ChannelAttribution.getAdgroup());
    }
}
