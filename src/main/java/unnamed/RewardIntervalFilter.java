/*
 * Ad filter that enforces a minimum gap between reward ads on top of the base filter's checks.
 * canShow refuses while the A/B-configured interval since the last record under a shared key has
 * not passed. onAdClosed records a new time, passing the isRewardType flag along.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.st.ad.adSdk.configure.RewardIntervalABInfo;
import com.st.basesdk.SdkManager;

public class RewardIntervalFilter extends AdFilter {
    /**
     * Static key, so every instance reads and records the same interval.
     */
    private static String FILTER_NAME = "CommonRewardIntervalAdFilter";
    protected boolean enabled = false;

    /**
     * Defaults isDirectGuide to false.
     */
    public RewardIntervalFilter(@NonNull GuideCallback rewardGuideCallback, @NonNull AdRequest request, boolean isRewardType){
        this(rewardGuideCallback,request,isRewardType,false);
    }
    public RewardIntervalFilter(@NonNull GuideCallback rewardGuideCallback, @NonNull AdRequest request, boolean isRewardType, boolean isDirectGuide) {
        super(rewardGuideCallback,request,isDirectGuide);
        enabled = isRewardType;
    }
    @Override
    public boolean canShow() {
            // The interval applies only when the A/B id is positive and a model is returned;
            // otherwise the decision falls to the base filter.
            if(AdManager.rewardIntervalAbId>0){
                RewardIntervalABInfo rewardIntervalABInfo = SdkManager.getInstance().getAbSdk().getModel(AdManager.rewardIntervalAbId, RewardIntervalABInfo.class);
                if(rewardIntervalABInfo != null){
                    if (!ConfigStore.checkInterval(FILTER_NAME,rewardIntervalABInfo.getIntervalTime(),false,request.getContext()) ) {
                        // Logs that the shared reward-video interval has not yet elapsed.
                        com.snail.utilsdk.LogUtils.d("ClientAdController","未超过激励视频公共时间间隔--");
                        return false;
                    }
                }
            }
        return super.canShow();
    }

    @Override
    public void onAdLoaded(AdRequest request) {
        super.onAdLoaded(request);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
            // Records after the base close handling, with the flag given at construction.
            ConfigStore.recordTime(FILTER_NAME,enabled);
    }
}
