package com.st.adsdk.loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.st.adsdk.AdParams;
import com.st.adsdk.AdStyle;

import unnamed.AdConfig;
import unnamed.AdLoadTimer;
import unnamed.EventTracker2;
import unnamed.ModuleConfig;

/**
 * Loads Facebook Audience Network reward videos.
 */
public class FacebookAdLoader extends BaseAdLoader {
    @Override
    AdConfig buildLoader(AdParams moduleVo) {
        return new AdConfig();
    }

    @Override
    String getAdType() {
        return "facebook";
    }

    @Override
    protected void loadRewardVideo(final String[] adIds, final ModuleConfig configVo, final EventTracker2 summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        super.loadRewardVideo(adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer);
        final AdStyle style = configVo.getAdStyle();
        final RewardedVideoAd video = new RewardedVideoAd(moduleVo.getContext(), adId);
        video.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                onAdFailed(moduleVo, style, adId, null, start, error.getErrorMessage(), adIds, index, configVo, summaryBuilder, callback, timer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookAdLoader.this.onAdLoaded(moduleVo, style, adId, null, start, timer, summaryBuilder, video, configVo, adIds, index, callback);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdLoader.this.onAdClicked(moduleVo, summaryBuilder, style, adId, null, callback, video);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                onAdShowed(moduleVo, summaryBuilder, style, adId, null, callback, video);
            }

            @Override
            public void onRewardedVideoCompleted() {
                onRewarded(moduleVo, summaryBuilder, style, adId, null, callback, video, null);
            }

            @Override
            public void onRewardedVideoClosed() {
                FacebookAdLoader.this.onAdClosed(moduleVo, summaryBuilder, style, adId, null, callback, video);
            }
        });
        video.loadAd();
    }
}
