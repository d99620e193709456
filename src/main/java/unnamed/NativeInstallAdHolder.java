/*
 * Holds a Google Mobile Ads NativeAppInstallAd in the inherited ad field, tagged with type 36.
 */
package unnamed;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class NativeInstallAdHolder extends AdHolder {
    public NativeInstallAdHolder() {
        type = 36;
    }

    @Override
    public Object getAd() {
        return getNativeAd();
    }

    public NativeAppInstallAd getNativeAd() {
        if (ad == null)
            return null;
        return (NativeAppInstallAd) ad;
    }

    @Override
    public void destroy() {
        // Runs the base teardown first, then destroys the native ad if one is set.
        super.destroy();
        NativeAppInstallAd nativeAppInstallAd = getNativeAd();
        if (nativeAppInstallAd == null)
            return;
        nativeAppInstallAd.destroy();
    }
}
