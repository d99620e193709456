/*
 * Forwards a position's native ad load to the CoreConfigFactory singleton, which reports to
 * listener.
 */
package unnamed;

/**
 * Loads the native ad of a position for the reward module's dialogs.
 */
public class AdLoader {
    public static void loadNativeAd(int position, AdListener listener) {
        CoreConfigFactory.getInstance().load(position, listener);
    }
}
