/*
 * Loads Audience Network ads for the base loader's pipeline. Each load method first runs the base
 * step, then builds the network ad object for the given id, attaches a listener from listenerFor
 * and starts loading. Full-screen requests are posted through TaskRunner and loaded as reward
 * videos. The listener turns every network callback into the matching BaseAdLoader report, passing
 * the request's ids, index, start time and timer along unchanged, so the base class sees the same
 * arguments it handed in.
 */
package com.st.adsdk.loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.st.adsdk.AdParams;
import com.st.adsdk.AdStyle;

import unnamed.AdConfig;
import unnamed.AdLoadTimer;
import unnamed.AdLoadSummary;
import unnamed.ModuleConfig;
import unnamed.TaskRunner;

/**
 * Loads Facebook Audience Network ads: banners (AdView), native banners (NativeBannerAd), reward
 * videos, and full-screen styles as its full-screen video.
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
    protected void loadBanner(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        super.loadBanner(adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer);
        // A banner 50 dp high for the given placement id.
        AdView view = new AdView(moduleVo.getContext(), adId, AdSize.BANNER_HEIGHT_50);
        view.setAdListener(listenerFor(view, adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer));
        view.loadAd();
    }

    @Override
    protected void loadNative(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        super.loadNative(adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer);
        NativeBannerAd ad = new NativeBannerAd(moduleVo.getContext(), adId);
        ad.setAdListener(listenerFor(ad, adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer));
        ad.loadAd();
    }

    /** Called off the main thread for some styles; the network is asked on the main thread, as for the others. */
    @Override
    protected void loadFullScreen(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // All arguments pass through unchanged, including start, so the reported load time
                // also covers the wait in the TaskRunner queue.
                loadRewardVideo(adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer);
            }
        });
    }

    @Override
    protected void loadRewardVideo(final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        super.loadRewardVideo(adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer);
        // A RewardedVideoAd is built even for full-screen styles, so those styles also get the
        // reward-video callbacks, including onRewardedVideoCompleted.
        final RewardedVideoAd video = new RewardedVideoAd(moduleVo.getContext(), adId);
        video.setAdListener(listenerFor(video, adIds, configVo, summaryBuilder, moduleVo, callback, index, adId, start, timer));
        video.loadAd();
    }

    private RewardedVideoAdListener listenerFor(final Ad adObj, final String[] adIds, final ModuleConfig configVo, final AdLoadSummary summaryBuilder, final AdParams moduleVo, final AdLoadController.LoadCallback callback, final int index, final String adId, final long start, final AdLoadTimer timer) {
        // Read once when the listener is made, so every report from this ad carries the style its
        // config had at load time.
        final AdStyle style = configVo.getAdStyle();
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The network's error text goes to onAdFailed together with adIds and index, so
                // the base class knows which of the ids failed.
                onAdFailed(moduleVo, style, adId, null, start, error.getErrorMessage(), adIds, index, configVo, summaryBuilder, callback, timer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The outer-class qualifier is required: inside the listener, the name onAdLoaded
                // resolves to the listener's own method and would not find the base overload. The
                // ad object built by the load method is reported, not the callback's ad argument.
                FacebookAdLoader.this.onAdLoaded(moduleVo, style, adId, null, start, timer, summaryBuilder, adObj, configVo, adIds, index, callback);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdLoader.this.onAdClicked(moduleVo, summaryBuilder, style, adId, null, callback, adObj);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An Audience Network impression is reported as the ad being shown.
                onAdShowed(moduleVo, summaryBuilder, style, adId, null, callback, adObj);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completing the video counts as the reward; the item is null because this network
                // callback carries none.
                onRewarded(moduleVo, summaryBuilder, style, adId, null, callback, adObj, null);
            }

            @Override
            public void onRewardedVideoClosed() {
                FacebookAdLoader.this.onAdClosed(moduleVo, summaryBuilder, style, adId, null, callback, adObj);
            }
        };
    }
}
