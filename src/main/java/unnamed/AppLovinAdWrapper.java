/*
 * Pairs an AppLovin native ad with a flag that notifyShown sets and nothing here resets.
 */
package unnamed;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * An AppLovin native ad and whether it was shown.
 */
public class AppLovinAdWrapper {
    public AppLovinNativeAd ad;
    private boolean shown;

    public void notifyShown() {
        shown = true;
    }
}
