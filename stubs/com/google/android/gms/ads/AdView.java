// Stand-in for Google Mobile Ads' banner AdView: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) { super(context); }
    /**
     * Empty in this stub, whereas the library's destroy() releases the banner's resources.
     */
    public void destroy() {}
}
