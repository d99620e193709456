/*
 * Keeps a Facebook Audience Network AdView in the inherited ad field, hands it out through getAd
 * and tears it down on destroy.
 */
package unnamed;

import com.facebook.ads.AdView;

public class AdViewHolder extends AdHolder {

    @Override
    public Object getAd() {
        return getAdView();
    }

    public AdViewHolder() {
        // type id of this ad source
        type = 18;
    }

    public AdView getAdView() {
        if (ad == null) {
            return null;
        }
        // The cast throws ClassCastException if ad holds anything other than an AdView.
        return (AdView)ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        AdView adView = getAdView();
        if (adView == null) {
            return;
        }
        // The listener is cleared before destroy so that no later ad callbacks reach this holder.
        adView.setAdListener(null);
        adView.destroy();
    }
}
