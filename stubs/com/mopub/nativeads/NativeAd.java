// Stand-in for MoPub's native NativeAd: holds its event listener; destroy() drops it.
package com.mopub.nativeads;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(android.view.View view);
        void onClick(android.view.View view);
    }

    private MoPubNativeEventListener listener;

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) { this.listener = listener; }

    /**
     * Only drops the listener here, whereas MoPub's destroy() also releases the ad itself.
     */
    public void destroy() { listener = null; }
}
