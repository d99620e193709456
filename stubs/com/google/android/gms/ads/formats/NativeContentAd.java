// Stand-in for Google Mobile Ads' NativeContentAd: headline, body, logo and images.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Lacks the library's advertiser and call-to-action getters.
 */
public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();
    public abstract CharSequence getBody();
    public abstract NativeAd.Image getLogo();
    public abstract List<NativeAd.Image> getImages();
}
