/*
 * Wraps a MoPub NativeAd in an AdHolder of type 49 and casts the stored ad back when asked.
 * destroy releases the base holder first, then detaches the event listener and destroys the native
 * ad. It stops quietly when no ad is held.
 */
package unnamed;

import com.mopub.nativeads.NativeAd;

public class NativeAdWrapper extends AdHolder {
    public NativeAdWrapper() {
        this.type = 49;
    }

    public NativeAd getNativeAd() {
        return ad == null ? null : (NativeAd) ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        NativeAd nativeAd = getNativeAd();
        if (nativeAd == null) {
            return;
        }
        nativeAd.setMoPubNativeEventListener(null);
        nativeAd.destroy();
    }

    @Override
    public Object getAd() {
        return getNativeAd();
    }
}
