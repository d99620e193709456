/*
 * Eager process-wide singleton: init keeps the application context of whatever context it is
 * given, and release clears it, so getContext returns null before init and after release.
 */
package unnamed;

import android.content.Context;

/**
 * The ad core: holds the application context the ad classes use.
 */
public class AdSdkCore {
    private static final AdSdkCore instance = new AdSdkCore();
    private Context context;

    public static AdSdkCore getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        context = null;
    }

    public Context getContext() {
        return context;
    }
}
