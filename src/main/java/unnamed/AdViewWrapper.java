/*
 * Wraps a Google AdView kept in the inherited ad field. It sets type to 34 on construction, and
 * destroy runs the base cleanup before destroying the view itself.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

public class AdViewWrapper extends AdHolder {


    public AdViewWrapper() {
        type = 34;
    }

    public AdView getAdView()
    {
        if (ad == null)
        {
            return null;
        }
        return (AdView)ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is fetched after super.destroy(), so a null ad at that point skips the view's
        // own destroy.
        AdView adView = getAdView();
        if (adView == null)
        {
            return;
        }

        adView.destroy();
    }

    @Override
    public Object getAd() {
        return getAdView();
    }

}
