/*
 * Builds analytics events for the ad lifecycle: load result, request, request finished, retry,
 * failure, show, client show, close, reward and click. Every event comes from the shared
 * SnailStaticsAPI instance. The two load methods use trackEvent217 and send the event themselves,
 * while the other builders use trackEvent216 and return the event unsent, leaving sending to the
 * caller. Most events carry the same identity fields from AdParams (module, position, configure,
 * user trace) plus unit id, style and source. The style prefers the name derived from the ad
 * parameter object and falls back to the platform's style name.
 */
package unnamed;

import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.StaticsEvent;
import com.st.adsdk.AdErrorCode;
import com.st.adsdk.AdParams;
import com.st.adsdk.AdStyle;

/**
 * 广告事件打点工具类
 */
public class AdEventTracker {
    /**
     * Source of the returned, unsent events built by the request, show, close, reward and click
     * methods.
     */
    private static StaticsEvent newEvent(String eventName) {
        return SnailStaticsAPI.sharedInstance().trackEvent216(eventName);
    }

    /**
     * Used only by the two load-result methods, which call send at the end of their chains.
     */
    private static StaticsEvent newTrackedEvent(String eventName) {
        return SnailStaticsAPI.sharedInstance().trackEvent217(eventName);
    }

    /**
     * 加载失败
     */
    public synchronized static void trackLoadFail(AdParams adSlot, AdErrorCode error) {
        // Both load methods are synchronized on the class, so concurrent load reports are built
        // and sent one at a time; the builders below take no lock. msg is the error's toString and
        // consume_time comes from the slot's load record.
        newTrackedEvent("ad_load_fail")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("error_code", error.getCode())
                .put("msg", error.toString())
                .put("consume_time", adSlot.getLoadRecord().getConsumeTime())
                .send();
    }

    /**
     * 加载成功
     */
    public synchronized static void trackLoadSuccess(AdParams adSlot, LoadedAdInfo adInfo) {
        // The unit id, style and source all come from the loaded ad's unit config and its
        // platform; ad_index is read straight from the load record.
        StaticsEvent event = newTrackedEvent("ad_load_suc")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ad_index", adSlot.getLoadRecord().adIndex)
                .put("ads_unit_id", adInfo.getUnitConfig().getUnitId())
                .put("ad_style", adInfo.getUnitConfig().getPlatform().getStyleName())
                .put("ads_source", adInfo.getUnitConfig().getPlatform().getSourceId())
                .put("consume_time", adSlot.getLoadRecord().getConsumeTime());

        // A custom style replaces ad_style only for an ad that is not pooled and has a non-empty
        // custom style; a pooled ad always reports the platform style name.
        if (!adInfo.isPooled() && !TextUtils.isEmpty(adInfo.getCustomStyle())) {
            event.put("ad_style", adInfo.getCustomStyle());
        }

        event.send();
    }

    /**
     * 广告请求
     */
    public static StaticsEvent trackAdRequest(AdParams adSlot, AdStyle platformImpl, String adUnitId, Object adParam) {
        // If styleNameOf gives an empty string or the unknown style's name, the platform's style
        // name is used; otherwise the name derived from adParam wins.
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        // This event and the ones after it use the key ads_style, while the two load events use
        // ad_style.
        return newEvent("ad_request")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());
    }

    /**
     * 广告请求完成
     */
    public static StaticsEvent trackAdRequestOut(AdParams adSlot, String adUnitId, AdLoadTimer adInfo) {
        // Style and source come from the timer's platform rather than from a parameter object, and
        // consume_time is always included, even when it is 0.
        return newEvent("ad_request_out")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("consume_time", adInfo.getConsumeTime())
                .put("ads_style", adInfo.getPlatform().getStyleName())
                .put("ads_source", adInfo.getPlatform().getSourceId());
    }

    /**
     * 广告重新请求
     */
    public static StaticsEvent trackAdRequestRetry(AdParams adSlot, AdStyle platformImpl, String adUnitId,
                                              Object adParam, long consumeTime) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        StaticsEvent event = newEvent("ad_request_re")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());

        // consume_time is added only when it is positive, so passing 0 or a negative value leaves
        // the field out; for example, 0 gives an event with no timing.
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 广告请求失败
     */
    public static StaticsEvent trackAdRequestFail(AdParams adSlot, AdStyle platformImpl, String adUnitId,
                                             Object adParam, long consumeTime, String reason) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        // Same fields as the retry event plus the failure reason in msg.
        StaticsEvent event = newEvent("ad_request_fail")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId())
                .put("msg", reason);

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 广告展示
     */
    public static StaticsEvent trackAdShow(AdParams adSlot, AdStyle platformImpl, String adUnitId, Object adParam, long consumeTime) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        StaticsEvent event = newEvent("ad_show")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 广告客户端展示
     */
    public static StaticsEvent trackAdClientShow(int moduleId, int positionId, int configId, int userTraceId,
                                            AdStyle platformImpl, String adUnitId, Object adParam, long consumeTime) {
        // Same event shape as trackAdShow, but the identity fields are passed as separate ints
        // instead of being read from an AdParams.
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        StaticsEvent event = newEvent("ad_client_show")
                .put("module_id", moduleId)
                .put("position_id", positionId)
                .put("configure_id", configId)
                .put("user_trace_id", userTraceId)
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 广告关闭
     */
    public static StaticsEvent trackAdClose(AdParams adSlot, AdStyle platformImpl, String adUnitId,
                                       Object adParam, long consumeTime) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        StaticsEvent event = newEvent("ad_close")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 激励视频观看完成
     */
    public static StaticsEvent trackAdRewarded(AdParams adSlot, AdStyle platformImpl, String adUnitId,
                                          Object adParam, long consumeTime) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        StaticsEvent event = newEvent("ad_rewarded")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("ads_source", platformImpl.getSourceId());

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        return event;
    }

    /**
     * 广告点击
     */
    public static StaticsEvent trackAdClick(AdParams adSlot, AdStyle platformImpl, String adUnitId,
                                       Object adParam, long consumeTime) {
        String adStyle = AdStyle.styleNameOf(adParam);
        if (TextUtils.isEmpty(adStyle) || adStyle.equals(AdStyle.unknown.getStyleName())) {
            adStyle = platformImpl.getStyleName();
        }
        // Unlike the show, close and reward events, consume_time is always put here, including 0.
        return newEvent("ad_click")
                .put("module_id", adSlot.getModuleId())
                .put("position_id", adSlot.getPositionId())
                .put("configure_id", adSlot.getConfigureId())
                .put("user_trace_id", adSlot.getUserTraceId())
                .put("ads_unit_id", adUnitId)
                .put("ads_style", adStyle)
                .put("consume_time", consumeTime)
                .put("ads_source", platformImpl.getSourceId());
    }
}
