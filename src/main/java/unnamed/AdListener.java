/*
 * Callback base for one module's ad events; subclasses override only the events they need.
 */
package unnamed;

/**
 * Told about one module's ad: load finished (success says whether an ad came), shown, clicked,
 * closed. Every method does nothing unless overridden.
 */
public class AdListener {
    /**
     * AdManager passes the holder's type on success, and 0 with success false on failure.
     */
    public void onAdFinish(int type, AdHolder holder, boolean success, AdRequest request) {
    }

    public void onAdShow(AdRequest request, AdHolder holder) {
    }

    public void onAdAutoShow(AdRequest request, AdHolder holder) {
    }

    public void onAdClick(AdRequest request, AdHolder holder) {
    }

    public void onAdClose(AdRequest request, AdHolder holder) {
    }
}
