// Stand-in for Facebook Audience Network's NativeBannerAd: holds the advertiser name and body text it was given.
package com.facebook.ads;

public class NativeBannerAd implements Ad {
    private final String advertiserName;
    private final String bodyText;

    public NativeBannerAd(String advertiserName, String bodyText) {
        this.advertiserName = advertiserName;
        this.bodyText = bodyText;
    }

    public String getAdvertiserName() { return advertiserName; }
    public String getAdBodyText() { return bodyText; }

    @Override
    public void destroy() {}
}
