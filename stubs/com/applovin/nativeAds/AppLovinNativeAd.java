// Stand-in for AppLovin's AppLovinNativeAd: the native ad's text and image urls.
package com.applovin.nativeAds;

public interface AppLovinNativeAd {
    String getIconUrl();
    String getImageUrl();
    String getTitle();
    String getDescriptionText();
}
