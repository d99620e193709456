/*
 * Holds a native content ad marked with type 37 and returns it cast from the generic ad field.
 * destroy runs the base cleanup first and then destroys the ad if one is held.
 */
package unnamed;

import com.google.android.gms.ads.formats.NativeContentAd;

public class NativeAdHolder extends AdHolder {

    @Override
    public Object getAd() {
        return getNativeAd();
    }

    public NativeAdHolder() {
        this.type = 37;
    }

    public NativeContentAd getNativeAd() {
        if (ad == null) return null;
        return (NativeContentAd) ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        NativeContentAd nativeAd = getNativeAd();
        if (nativeAd == null) return;
        nativeAd.destroy();
    }

}
