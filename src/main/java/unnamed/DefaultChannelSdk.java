/*
 * Answers each channel query by reading one string key from the base config.
 */
package unnamed;

import android.content.Context;

import com.snail.utilsdk.ConfigUtils;
import com.st.adsdk.AdSdk;

/**
 * Channel values from the shipped config.
 */
public class DefaultChannelSdk implements ChannelSdk {
    private String value(String key) {
        Context context = AdSdk.getContext();
        // Without an ad SDK context every value is an empty string. With a context, optString also
        // gives an empty string for a missing key, so callers never get null.
        return context == null ? "" : ConfigUtils.getBaseConfig(context).optString(key);
    }

    @Override
    public String getProductId() {
        return value("productId");
    }

    @Override
    public String getChannel() {
        return value("channel");
    }

    @Override
    public String getCid() {
        return value("cid");
    }

    @Override
    public String getEntrance() {
        return value("entrance");
    }

    @Override
    public String getBuyChannel() {
        return value("buyChannel");
    }
}
