package unnamed;

import com.google.android.gms.ads.AdView;

public class AdViewWrapper extends AdHolder {


    public AdViewWrapper() {
        adSlot = 34;
    }

    /**
     * Null until an ad object has been assigned.
     */
    public AdView getAdView()
    {
        if (adObject == null)
        {
            return null;
        }
        return (AdView)adObject;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; the view is destroyed only if one exists.
        super.onDestroy();
        AdView adView = getAdView();
        if (adView == null)
        {
            return;
        }

        adView.destroy();
    }

    @Override
    public Object getContent() {
        return getAdView();
    }

}
