package unnamed;

import android.content.Context;

import com.st.channeltrack.BuyUserStore;

public class AttributionContext extends TrackContext {

    private String[] sourceKeys;

    public AttributionContext(Context context, String[] keys) {
        super(context);
        sourceKeys = keys;
        ParamMap backup = getConfig().getParams();
        backup.put("media_source", BuyUserStore.getMediaSource());
        backup.put("campaign", BuyUserStore.getCampaign());
        backup.put("adset", BuyUserStore.getAdset());
        backup.put("adgroup", BuyUserStore.getAdgroup());
    }
}
