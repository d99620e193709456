/*
 * Sends an ad_client_show event through the holder's tracker whenever an ad is shown, directly or
 * automatically, and logs it when debug is on. Clicks send nothing.
 */
package unnamed;

import com.snail.utilsdk.LogUtils;

public class ShowStatListener extends AdListener {
    @Override
    public void onAdShow(AdRequest request, AdHolder adHolder) {
        // A missing holder or tracker skips the event silently, without logging anything.
        if (adHolder == null) {
            return;
        }
        AdLoadSummary tracker = adHolder.getTracker();
        if (tracker == null) {
            return;
        }
        tracker.createEvent("ad_client_show").send();
        if (LogUtils.isDebug()) {
            LogUtils.d("CommonAdStatistic",
                    String.format("[vmId:%d] sdk ad onAdShow-上传统计-[操作码:%s]", adHolder.getVmId(), "ad_client_show"));
        }
    }

    @Override
    public void onAdAutoShow(AdRequest request, AdHolder adHolder) {
        if (adHolder == null) {
            return;
        }
        AdLoadSummary tracker = adHolder.getTracker();
        if (tracker == null) {
            return;
        }
        // Auto shows send the same event name as direct ones, so only the debug log tells them
        // apart.
        tracker.createEvent("ad_client_show").send();
        if (LogUtils.isDebug()) {
            LogUtils.d("CommonAdStatistic",
                    String.format("[vmId:%d] sdk ad onAdAutoShow-上传统计-[操作码:%s]", adHolder.getVmId(), "ad_client_show"));
        }
    }

    @Override
    public void onAdClick(AdRequest request, AdHolder adHolder) {
    }
}
