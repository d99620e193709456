// Stand-in for Facebook Audience Network's NativeBannerAd: loads at once; no ad is served here, so its advertiser name and body text are empty.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private AdListener listener;

    public NativeBannerAd(Context context, String placementId) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        if (listener != null) listener.onAdLoaded(this);
    }

    public String getAdvertiserName() { return ""; }
    public String getAdBodyText() { return ""; }

    @Override
    public void destroy() { listener = null; }
}
