// Stand-in for Google Mobile Ads' NativeAppInstallAd: headline, body, icon and images.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Only four getters here; the library's class also gives call-to-action, star rating, store and
 * price.
 */
public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();
    public abstract CharSequence getBody();
    public abstract NativeAd.Image getIcon();
    public abstract List<NativeAd.Image> getImages();
}
