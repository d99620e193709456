/*
 * Base for the ad filters. canLoad and canShow always pass, and the lifecycle hooks do nothing.
 * The one exception is onRequestUpdated, which replaces the request that subclasses read.
 */
package unnamed;

/**
 * One rule on whether an ad may load and be shown. The base allows both.
 */
public class AdFilter {
    protected boolean debug;
    protected AdRequest request;
    protected GuideCallback guide;

    public AdFilter(GuideCallback guide) {
        this.guide = guide;
    }

    public AdFilter(GuideCallback guide, AdRequest request, boolean debug) {
        this(guide);
        this.request = request;
        this.debug = debug;
    }

    public boolean canLoad() {
        return true;
    }

    public boolean canShow() {
        return true;
    }

    public void reset() {
    }

    public void onRequestUpdated(AdRequest request) {
        this.request = request;
    }

    public void onIndexChanged(int newIndex) {
    }

    public void onAdLoaded(AdRequest request) {
    }

    public void onAdClosed() {
    }

    /**
     * Returns the base filter's type id; since the method is public and not final, subclasses can
     * override it.
     */
    public String getTypeId() {
        return "0";
    }
}
