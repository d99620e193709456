/*
 * Ad holder of type 22 that wraps a Facebook rewarded video ad kept in the inherited ad field, and
 * reports readiness, shows it and destroys it.
 */
package unnamed;

import com.facebook.ads.RewardedVideoAd;

public class RewardedVideoSlot extends AdHolder {
    @Override
    public Object getAd() {
        return getRewardedAd();
    }

    public RewardedVideoSlot() {
        this.type = 22;
    }

    @Override
    public boolean isAdReady() {
        RewardedVideoAd aDObject;
        // Ready only when the base holder reports ready and the ad exists and has finished
        // loading.
        if (super.isAdReady()) {
            aDObject = getRewardedAd();
            if (aDObject != null) {
                if (aDObject.isAdLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    public RewardedVideoAd getRewardedAd() {
        if (this.ad == null) {
            return null;
        }
        return (RewardedVideoAd) this.ad;
    }

    @Override
    public boolean showAd() {
        // Returns false without calling show when there is no ad or it has not loaded; otherwise
        // returns whatever show reports.
        RewardedVideoAd rewardedAd = getRewardedAd();
        if (rewardedAd == null) {
            return false;
        }
        if (!rewardedAd.isAdLoaded()) {
            return false;
        }
        return rewardedAd.show();
    }

    @Override
    public void destroy() {
        RewardedVideoAd rewardedAd = getRewardedAd();
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }
}
