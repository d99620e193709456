/*
 * Keeps one Session per module id. load reuses a session whose ad is ready. Otherwise it starts a
 * new session, which takes its config from the cache, then the server, then the shipped
 * ad_default. The session runs the pay and count filters and asks the loader for the ad style to
 * load. The loader calls back into the session, which wraps the first ad in a holder, reports it
 * and shows it if asked. Failing or closing removes the session from the map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.snail.utilsdk.ConfigUtils;
import com.st.ad.adSdk.viewLifecycle.RewardListener;
import com.st.adsdk.AdErrorCode;
import com.st.adsdk.AdParams;
import com.st.adsdk.AdSdk;
import com.st.adsdk.NActivity;
import com.st.adsdk.loader.AdLoadController;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads and shows the ads of each module: its config (cache, server, else the shipped default),
 * the filters, the network's loader, then the holder of the loaded ad.
 */
public class AdManager {
    /** The A/B experiment that sets the least time between reward videos; 0 for none. */
    public static int rewardIntervalAbId;
    private static final AdManager instance = new AdManager();
    /**
     * Maps a module id to its live session. A new load for the module replaces the entry, and fail
     * or close removes it.
     */
    private final Map<Integer, Session> sessions = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /** The loaded, not yet shown ad of the module, or null. */
    public AdHolder getAdSource(int moduleId) {
        Session s = sessions.get(moduleId);
        // A session that exists but whose holder is unset or released counts as having no ad.
        return s != null && s.holder != null && s.holder.isAdReady() ? s.holder : null;
    }

    /**
     * Loads an ad of the module. With show set, it is shown once loaded; the reward listener (may
     * be null) hears the reward and the ad's end.
     */
    public void load(int moduleId, Activity activity, AdListener listener, RewardListener reward, boolean show) {
        // Sets NActivity's activity before any load or show; a null activity leaves the current
        // one in place.
        if (activity != null) {
            NActivity.setActivity(activity);
        }
        Session ready = sessions.get(moduleId);
        if (getAdSource(moduleId) != null) {
            // The new reward listener replaces the old one, and the listener argument is ignored
            // on this path.
            ready.reward = reward;
            if (show) {
                ready.show();
            }
            return;
        }
        final Session s = new Session(moduleId, listener, reward, show);
        // Stored before any config work is done. A second load made before this session's ad
        // arrives finds no ready ad and replaces this entry.
        sessions.put(moduleId, s);
        AdControlGroup cached = AdConfigManager.getInstance(s.context).getCachedConfig(moduleId, moduleId, true);
        if (cached != null) {
            s.start(cached, null);
            return;
        }
        AdConfigManager.getInstance(s.context).requestAdConfig(s.params, new AdConfigManager.AdConfigCallback() {
            @Override
            public void onConfigLoaded(AdControlGroup config, String failReason) {
                // The error is attached here too, but start uses it only if neither this config
                // nor the shipped one exists.
                startLater(config, AdErrorCode.ControlDataError.setExtraMessage(failReason));
            }

            @Override
            public void onConfigFailed(String msg) {
                startLater(null, AdErrorCode.ControlNetworkError.setExtraMessage(msg));
            }

            /** Without a config from the server, the shipped one; with neither, the load fails with the error. */
            private void startLater(final AdControlGroup config, final AdErrorCode error) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        s.start(config != null ? config : s.shippedConfig(), error);
                    }
                });
            }
        });
    }

    /**
     * Picks the holder from the ad object's class. Rewarded videos and ad views get their own
     * holders. Everything else gets a plain holder with type 0, except native banners, which get
     * type 18.
     */
    private static AdHolder holderFor(Object ad) {
        if (ad instanceof RewardedVideoAd) {
            return new RewardedVideoSlot();
        }
        if (ad instanceof AdView) {
            return new AdViewHolder();
        }
        AdHolder holder = new AdHolder();
        if (ad instanceof NativeBannerAd) {
            // the Facebook type, under which NativeAdBinder binds a native banner
            holder.type = 18;
        }
        return holder;
    }

    private class Session implements AdLoadController.LoadCallback {
        final Context context = AdSdk.getContext();
        final int moduleId;
        final AdParams params;
        final AdListener listener;
        RewardListener reward;
        final boolean showWhenLoaded;
        AdRequest request;
        AdFilter payFilter;
        AdFilter countFilter;
        AdFilter intervalFilter;
        AdHolder holder;

        Session(int moduleId, AdListener listener, RewardListener reward, boolean show) {
            this.moduleId = moduleId;
            this.params = new AdParams(context, moduleId, moduleId, "ad");
            this.listener = listener == null ? new ShowStatListener() : listener;
            this.reward = reward;
            this.showWhenLoaded = show;
        }

        AdControlGroup shippedConfig() {
            // Looks up this module's entry in ad_default, using its id as a string. A missing
            // entry or a parse failure yields null, so start reports the error it was given.
            JSONObject data = ConfigUtils.getConfig(context, "ad_default").optJSONObject(String.valueOf(moduleId));
            try {
                return data == null ? null : AdControlGroup.fromNetwork(moduleId, data);
            } catch (Exception e) {
                return null;
            }
        }

        void start(AdControlGroup group, AdErrorCode noConfig) {
            if (group == null) {
                fail(noConfig);
                return;
            }
            // Must run before loading, because onLoadFinished reads the config back through
            // params.getModuleData.
            params.setModuleData(group);
            request = new AdRequest(context, group.config);
            payFilter = new PayAdFilter(null);
            // The count filter is a chain: the install-time filter runs first, with the
            // count-limit filter behind it.
            InstallTimeAdTask installFilter = new InstallTimeAdTask(null, request, false);
            installFilter.setNextLoader(new CountLimitAdFilter(null, request, false));
            countFilter = installFilter;
            intervalFilter = new RewardIntervalFilter(null, request, group.config.getAdStyle().isRewardVideo());
            // Only the pay and count filters can stop a load; the interval filter is checked only
            // at show time.
            if (!payFilter.canLoad() || !countFilter.canLoad()) {
                fail(AdErrorCode.ClientInterceptCancel);
                return;
            }
            AdLoadController.loaderFor(group.config.getAdStyle()).loadAd(this);
        }

        void show() {
            // The holder shows only after both filters pass. If either filter refuses, or showAd
            // returns false, the session fails without reporting a load error.
            if (countFilter.canShow() && intervalFilter.canShow() && holder.showAd()) {
                return;
            }
            fail(null);
        }

        /** Ends the session unserved; a failed load (error not null) is reported to the ad statistics. */
        void fail(AdErrorCode error) {
            if (error != null) {
                AdEventTracker.trackLoadFail(params, error);
            }
            sessions.remove(moduleId);
            listener.onAdFinish(0, holder, false, request);
            if (reward != null) {
                // A reward listener always hears an incomplete reward, with the second argument
                // true, and then the ad's end.
                RewardItem item = new RewardItem();
                item.markIncomplete();
                reward.onRewarded(item, true);
                reward.onAdDestroy();
            }
        }

        @Override
        public AdParams getAdParams() {
            return params;
        }

        @Override
        public void onLoadFinished(AdLoadSummary summary) {
            if (summary == null || summary.getAds().isEmpty()) {
                fail(AdErrorCode.ControlFinish);
                return;
            }
            Object ad = summary.getAds().get(0);
            holder = holderFor(ad);
            holder.setAd(summary.getAdId(ad), ad, summary);
            AdEventTracker.trackLoadSuccess(params, new LoadedAdInfo(holder.getAdId(), params.getModuleData().config.getAdStyle()));
            // The filters hear about the load before the listener does, and any show comes last.
            countFilter.onAdLoaded(request);
            intervalFilter.onAdLoaded(request);
            listener.onAdFinish(holder.type, holder, true, request);
            if (showWhenLoaded) {
                show();
            }
        }

        @Override
        public void onAdShowed(Object ad) {
            String key = CountLimitAdFilter.keyFor(moduleId);
            // Each show adds one to the module's stored count, under CountLimitAdFilter's key.
            ConfigStore.putInt(key, ConfigStore.getInt(key, 0) + 1);
            listener.onAdShow(request, holder);
        }

        @Override
        public void onAdClicked(Object ad) {
            listener.onAdClick(request, holder);
        }

        @Override
        public void onAdClosed(Object ad) {
            sessions.remove(moduleId);
            countFilter.onAdClosed();
            intervalFilter.onAdClosed();
            listener.onAdClose(request, holder);
            holder.destroy();
            if (reward != null) {
                reward.onAdDestroy();
            }
        }

        @Override
        public void onRewarded(Object ad, RewardItem item) {
            if (reward != null) {
                reward.onRewarded(item, !item.isComplete());
            }
        }
    }
}
