/*
 * Receives install-referrer broadcasts and turns the referrer string into a stored attribution
 * (media source, campaign and related fields) in BuyUserStore. The referrer is matched against ad
 * markers and its utm_source value, and each case is routed to one of four write tiers. Each tier
 * writes only when no earlier or equal tier has already been recorded, so stronger attributions
 * are not overwritten by weaker ones. After classification the referrer is recorded, the static
 * listener is told at once, and again after a delay if a write happened. Finally the broadcast is
 * passed on to the analytics receiver. handleBuyUser lets other code feed already-known sources
 * through the same tiers.
 */
package com.st.channeltrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.snail.utilsdk.LogUtils;

public class GaReferReceiver extends BroadcastReceiver {

    /**
     * Static and read at notification time, so whatever listener is current when a broadcast or
     * the delayed task runs is the one notified.
     */
    public static ChannelListener listener;

    /**
     * Read once when the class loads; changing log settings later does not affect this receiver.
     */
    private static final boolean logEnabled = LogUtils.isEnabled();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (logEnabled){
            LogUtils.d("GaReferReceiver", "GaReferReceiver::onReceive intent = "+intent.toString());
        }

        // May be null or empty; every parser below returns null for that, which sends the flow to
        // the no-utm_source branch.
        String referrer = intent.getStringExtra("referrer");
        if (logEnabled) {LogUtils.d("GaReferReceiver", "GaReferReceiver::onReceive referer = " + referrer);}

        boolean hasBindUser = false;

        // 已是买量用户
        if (BuyUserStore.isBuyUser()) {
            LogUtils.d("GaReferReceiver", "GaReferReceiver:isBuyUser");
            return;
        }

        if (!TextUtils.isEmpty(referrer)) {
            // Markers match only when written all lowercase or all uppercase; mixed case is
            // missed. The call passes update=true, so this write happens even if a second-tier
            // mark already exists. Parsing continues below regardless of the result.
            if (referrer.contains("adsplayload")
                    ||referrer.contains("adsplayload".toUpperCase())
                    ||referrer.contains("gclid")
                    ||referrer.contains("gclid".toUpperCase())
                    ||referrer.contains("youtubeads")
                    ||referrer.contains("youtubeads".toUpperCase())) {
                if (updateSecondBuyUser("googleads", referrer, "", "", "","","",true)) {
                    hasBindUser = true;
                }
            }
        }
        // Example: "utm_source=self_buy_fb&utm_campaign=c1" yields "self_buy_fb".
        String utm_source = getUtmSource(referrer);
        if (utm_source != null) {
            // Lowercasing here makes the startsWith prefix checks below case-insensitive.
            utm_source = utm_source.toLowerCase();
            // Goes to the first tier, which writes only while the user is not yet a buy user.
            if (utm_source.equalsIgnoreCase("ga_s2s")) { // ga_s2s绑定为买量用户
                if (updateBuyUserIfNeed("ga_s2s", referrer, "", "", "","","")) {
                    hasBindUser = true;
                }
            } else {
                // The full value, such as "self_buy_fb", is stored as the media source, not just
                // the prefix. This uses the second tier without forcing.
                if (utm_source.startsWith("self_buy") || utm_source.startsWith("self_other")) {
                    if (updateBuyUser(utm_source, referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                } else if (utm_source.startsWith("self_organic")){
                    if (updateThirdBuyUserIfNeed(utm_source, referrer, "", "", "","","")){
                        hasBindUser = true;
                    }
                } else if (utm_source.equalsIgnoreCase("google-play")) {
                    //utm_source=google-play&amp;utm_medium=organic这种形式，当做自然用户处理
                    if (updateBuyUser("organic", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                } else if (utm_source.equalsIgnoreCase("(not%20set)")) {
                    //不知道是哪一路过来的,归到unknown处理
                    if (updateBuyUser("unknown", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                } else {
                    // An empty value goes to the fourth tier, the lowest, which is blocked by any
                    // second, third or fourth mark.
                    if (TextUtils.isEmpty(utm_source)) {
                        // utm_source为空
                        if (updateFourthBuyUserIfNeed(utm_source, referrer, "", "", "","","")) {
                            hasBindUser = true;
                        }
                    } else {
                        if (updateThirdBuyUserIfNeed(utm_source, referrer, "", "", "","","")) {
                            hasBindUser = true;
                        }
                    }
                }
            }
            if (logEnabled){
                LogUtils.d("GaReferReceiver", "AF-buyuser:"+ BuyUserStore.isBuyUser()+", ms:" + BuyUserStore.getMediaSource()+", cam:" + BuyUserStore.getCampaign());
            }
        } else {
            // No utm_source was found. The outcome depends on whether a referrer exists and on the
            // media source already stored.
            if (TextUtils.isEmpty(referrer)) {
                // An earlier "af_organic" is replaced by "af_null". Any other non-empty stored
                // source is left as is.
                if ("af_organic".equalsIgnoreCase(BuyUserStore.getMediaSource())) {
                    if (updateBuyUser("af_null", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                } else if (!TextUtils.isEmpty(BuyUserStore.getMediaSource())) {
                    // 已有media source，不处理
                } else {
                    // "null" and "af_null" are the two sources that updateSecondBuyUser lets a
                    // later, different source overwrite.
                    if (updateBuyUser("null", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                }
            } else if ("appia_int".equalsIgnoreCase(getPid(referrer))) {
                if (updateBuyUser("af_free", referrer, "", "", "","","")) {
                    hasBindUser = true;
                }
            } else {
                // Without a utm_source or a known pid, the result is "other", or "af_other" when
                // the stored source was "af_organic".
                if (!"af_organic".equalsIgnoreCase(BuyUserStore.getMediaSource())) {
                    if (updateBuyUser("other", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                } else {
                    if (updateBuyUser("af_other", referrer, "", "", "","","")) {
                        hasBindUser = true;
                    }
                }
            }
        }

        // Recorded whether or not any tier wrote. A null referrer is recorded as "ga:null" by
        // string concatenation.
        ReferrerRecorder.record(context, "ga:" + referrer);

        // Sent on every broadcast that gets past the buy-user check, even when nothing changed.
        if (listener != null) {
            listener.onChannelUpdated();
        }

        // The follow-up is sent only when some tier actually wrote. It runs 5000 ms later on the
        // main thread.
        if (hasBindUser) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChannelUpdatedDelayed();
                    }
                }
            }, 5000);
        }

        // Exceptions from the forwarded receiver are caught and logged. Attribution already
        // written above stays in place.
        AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        try {
            analyticsReceiver.onReceive(context, intent);
        } catch (Exception e) {
            LogUtils.e("GaReferReceiver", "AnalyticsReceiver Error", e);
        }
    }

    /**
     * 还不是买量用户时，更新为买量用户
     */
    public  static boolean updateBuyUserIfNeed(String utm_source, String ga_referer, String cam, String ms, String mf, String ca, String cs) {
        // First tier: writes only while not yet a buy user and also sets the buy-user flag. It
        // returns whether anything was written.
        if (!BuyUserStore.isBuyUser()) {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "updatBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            BuyUserStore.setBuyUser(true);
            BuyUserStore.setMediaSource(utm_source);
            BuyUserStore.setMs(ms);
            BuyUserStore.setMf(mf);
            BuyUserStore.setCa(ca);
            BuyUserStore.setCs(cs);
            // An explicit cam wins. Otherwise utm_campaign is taken from the referrer, and if
            // neither exists the previously stored campaign stays. Example: cam "", referrer
            // "utm_campaign=c1" stores "c1".
            if (TextUtils.isEmpty(cam)) {
                String campaign = getUtmCampaign(ga_referer);
                if (campaign != null) {
                    BuyUserStore.setCampaign(campaign);
                }
            } else {
                BuyUserStore.setCampaign(cam);
            }
            return true;
        } else {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "不需要updatSecondBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            return false;
        }
    }

    /**
     * Second tier without forcing: writes only when no second-tier mark exists, or when the stored
     * source is "af_null"/"null".
     */
    public static boolean updateBuyUser(String utm_source, String ga_referer, String cam, String ms, String mf, String ca, String cs) {
        return updateSecondBuyUser(utm_source, ga_referer, cam, ms, mf, ca, cs, false);
    }

    /**
     * 二次归因的时候使用
     */
    public  static boolean updateSecondBuyUser(String utmSource, String ga_referer, String cam, String ms, String mf, String ca, String cs, boolean update) {
        String source = BuyUserStore.getMediaSource();
        // The override applies only when the new source differs. Writing "null" over a stored
        // "null" is not forced and returns false once the second-tier mark is set.
        if ((TextUtils.equals(source,"af_null") || TextUtils.equals(source, "null")) && !TextUtils.equals(source, utmSource)) {
            if (logEnabled) {
                LogUtils.i("GaReferReceiver", "修改null:"+utmSource, "--last:"+ BuyUserStore.getMediaSource());
            }
            // af_null和null允许被覆盖
            update = true;
        }
        // A true update flag, from the caller or from the override above, bypasses the existing
        // second-tier mark.
        if (!BuyUserStore.isSecondBuyUser() || update) {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "updatSecondBuyUserIfNeed:"+utmSource, "--last:"+ BuyUserStore.getMediaSource());
            }
            BuyUserStore.markSecondBuyUser();
            BuyUserStore.setMediaSource(utmSource);
            BuyUserStore.setMediaSource(utmSource);
            BuyUserStore.setMs(ms);
            BuyUserStore.setMf(mf);
            BuyUserStore.setCa(ca);
            BuyUserStore.setCs(cs);
            if (TextUtils.isEmpty(cam)) {
                String campaign = getUtmCampaign(ga_referer);
                if (campaign != null) {
                    BuyUserStore.setCampaign(campaign);
                }
            } else {
                BuyUserStore.setCampaign(cam);
            }
            return true;
        } else {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "不需要updatSecondBuyUserIfNeed:"+utmSource, "--last:"+ BuyUserStore.getMediaSource());
            }
            return false;
        }
    }

    /**
     * 需要更新的时候，使用
     */
    public static boolean updateThirdBuyUserIfNeed(String utm_source, String ga_referer, String cam, String ms, String mf, String ca, String cs) {
        // Third tier: blocked by either a second-tier or a third-tier mark, so the first
        // third-tier source sticks until a second-tier write replaces it.
        if (!BuyUserStore.isSecondBuyUser() && !BuyUserStore.isThirdBuyUser()) {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "updatThirdBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            BuyUserStore.markThirdBuyUser();
            BuyUserStore.setMediaSource(utm_source);
            BuyUserStore.setMs(ms);
            BuyUserStore.setMf(mf);
            BuyUserStore.setCa(ca);
            BuyUserStore.setCs(cs);
            if (TextUtils.isEmpty(cam)) {
                String campaign = getUtmCampaign(ga_referer);
                if (campaign != null) {
                    BuyUserStore.setCampaign(campaign);
                }
            } else {
                BuyUserStore.setCampaign(cam);
            }
            return true;
        } else {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "不需要updatThirdBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            return false;
        }
    }

    /**
     * 需要更新的时候，使用
     */
    public static boolean updateFourthBuyUserIfNeed(String utm_source, String ga_referer, String cam, String ms, String mf, String ca, String cs) {
        // Fourth tier: blocked by any second, third or fourth mark, so it only fills in when
        // nothing more specific has been stored.
        if (!BuyUserStore.isSecondBuyUser() && !BuyUserStore.isThirdBuyUser() && !BuyUserStore.isFourthBuyUser()) {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "updatFourthBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            BuyUserStore.markFourthBuyUser();
            BuyUserStore.setMediaSource(utm_source);
            BuyUserStore.setMs(ms);
            BuyUserStore.setMf(mf);
            BuyUserStore.setCa(ca);
            BuyUserStore.setCs(cs);
            if (TextUtils.isEmpty(cam)) {
                String campaign = getUtmCampaign(ga_referer);
                if (campaign != null) {
                    BuyUserStore.setCampaign(campaign);
                }
            } else {
                BuyUserStore.setCampaign(cam);
            }
            return true;
        } else {
            if (logEnabled){
                LogUtils.i("GaReferReceiver", "不需要updatFourthBuyUserIfNeed:"+utm_source, "--last:"+ BuyUserStore.getMediaSource());
            }
            return false;
        }
    }

    /**
     * Routes a known source name into the matching tier. An empty referrer is passed, so the
     * campaign comes only from cam; if cam is empty the stored campaign is kept. Null or empty
     * names are ignored.
     */
    public static void handleBuyUser(String buyUser, String cam, String ms, String mf, String ca, String cs) {
        if (!TextUtils.isEmpty(buyUser)) {
            switch (buyUser) {
                case "adwords":
                case "apk":
                case "gp_af":
                case "fb":
                case "ga_s2s":
                    // These names take the first tier and are written only if the user is not yet
                    // a buy user.
                    updateBuyUserIfNeed(buyUser, "", cam, ms, mf, ca, cs);
                    break;
                case "organic":
                case "unknown":
                case "other":
                case "af_null":
                case "null":
                case "af_other":
                case "af_free":
                case "self_buy":
                case "self_other":
                    // These names take the second tier, the same path the receiver uses for its
                    // fallback sources.
                    updateBuyUser(buyUser, "", cam, ms, mf, ca, cs);
                    break;
                default:
                    // Any unlisted name, including media sources returned by the link check, falls
                    // to the third tier.
                    updateThirdBuyUserIfNeed(buyUser, "", cam, ms, mf, ca, cs);
                    break;
            }
        }
    }

    /**
     * Splits on &, takes the first item whose text contains "utm_source", and returns the part
     * between the first and second '='. Returns null when nothing matches or the item has no value
     * after '='.
     */
    private String getUtmSource(String ga_referer) {
        if (!TextUtils.isEmpty(ga_referer)) {
            String[] items = ga_referer.split("&");
            if (items != null && items.length >= 0) {
                for (String item : items) {
                    if (item != null && item.contains("utm_source")) {
                        String[] sources = item.split("=");
                        if (sources != null && sources.length > 1) {
                            return sources[1];
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same parsing as getUtmSource but keyed on "utm_campaign". Returning null here means the
     * stored campaign is left untouched.
     */
    private static String getUtmCampaign(String ga_referer) {
        if (!TextUtils.isEmpty(ga_referer)) {
            String[] items = ga_referer.split("&");
            if (items != null && items.length >= 0) {
                for (String item : items) {
                    if (item != null && item.contains("utm_campaign")) {
                        String[] sources = item.split("=");
                        if (sources != null && sources.length > 1) {
                            return sources[1];
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getPid(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            // Decodes only %26 and %3D, so "a%3Db%26pid%3Dx" becomes "a=b&pid=x" and returns "x".
            // Any item merely containing "pid" matches, and the first one wins.
            pid = pid.replace("%26", "&");
            pid = pid.replace("%3D", "=");
            String[] items = pid.split("&");
            if (items != null && items.length >= 0) {
                for (String item : items) {
                    if (item != null && item.contains("pid")) {
                        String[] sources = item.split("=");
                        if (sources != null && sources.length > 1) {
                            return sources[1];
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void setListener(ChannelListener listener) {
        GaReferReceiver.listener = listener;
    }
}
