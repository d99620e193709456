// Stand-in for Facebook Audience Network's banner AdView: an empty view that shows no ad; it loads at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) { super(context); }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    public void destroy() { listener = null; }
}
