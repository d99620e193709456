/*
 * Holds one loaded ad object with its ad id and load summary. It classifies the ad either by the
 * numeric type or by the class of the ad object. The base holder shows nothing and destroys
 * nothing; subclasses override showAd and destroy.
 */
package unnamed;

/**
 * One loaded ad of one network: its type id (the network and format), the network's ad object,
 * the ad id it was loaded for and the load's statistics.
 */
public class AdHolder {
    public int type;
    public Object ad;
    protected String adId;
    protected AdLoadSummary tracker;
    /**
     * A counter shared by all holders; each new holder takes the next value as its vmId, so the
     * first holder gets 1.
     */
    private static int nextVmId;
    private final int vmId = ++nextVmId;

    public Object getAd() {
        return ad;
    }

    public void setAd(String adId, Object ad, AdLoadSummary tracker) {
        this.adId = adId;
        this.ad = ad;
        this.tracker = tracker;
    }

    public String getAdId() {
        return adId;
    }

    public AdLoadSummary getTracker() {
        return tracker;
    }

    public int getVmId() {
        return vmId;
    }

    public boolean isAdReady() {
        return ad != null;
    }

    public boolean showAd() {
        return false;
    }

    public void destroy() {
    }

    /**
     * Drops the ad and its summary, so isAdReady returns false afterwards.
     */
    public void release() {
        ad = null;
        tracker = null;
    }

    public boolean isFacebookAd() {
        return type == 18 || type == 22;
    }

    public boolean isGoogleContentAd() {
        return type == 37;
    }

    public boolean isGoogleInstallAd() {
        return type == 36;
    }

    public boolean isAppLovinAd() {
        return ad instanceof AppLovinAdWrapper;
    }

    public boolean isTouTiaoAd() {
        return ad instanceof TouTiaoAdWrapper;
    }
}
