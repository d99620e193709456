/*
 * Read-only view of an ad request: its ad unit and app ids, URLs, headers, time window, flags,
 * timeout, placement, ad type and saved record, plus a JSON form and a sign string.
 * Implementations decide every value.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What an ad request carries.
 */
public interface RequestInfo {
    List<String> getExtraKeys();

    boolean isFullScreen();

    int getPriority();

    SaveRecord getRecord();

    JSONObject toJson();

    String getSign();

    long getStartTime();

    long getEndTime();

    String getAdUnitId();

    String getAppId();

    String getClickUrl();

    Map<String, String> getHeaders();

    boolean isEnabled();

    boolean isSkippable();

    boolean isSecure();

    String getTrackingUrl();

    boolean isPreload();

    int getTimeout();

    String getPlacement();

    String getDescription();

    boolean isMuted();

    AdType getAdType();
}
