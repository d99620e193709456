/*
 * Ad request settings filled through the nested Builder and read through the RequestInfo getters.
 * build copies the builder's fields into the private constructor, so later builder changes don't
 * affect a config that is already built. Some RequestInfo methods return fixed values that no
 * builder setting changes.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求配置类
 */
public class RequestConfig implements RequestInfo {
  private long startTime;
  private long endTime;
  private String adUnitId;
  private String appId;
  private String clickUrl;
  private Map<String, String> headers;
  private boolean enabled;
  private boolean skippable;
  private boolean secure;
  private boolean closeable;
  private boolean reward;
  private String trackingUrl;
  private String title;
  private String description;
  private boolean preload;
  private int timeout;
  private String placement;
  private boolean muted;
  private AdType adType;
  
  /**
   * Copies the fields one by one; the headers map is assigned by reference, not copied.
   */
  private RequestConfig(Builder builder) {
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.adUnitId = builder.adUnitId;
    this.appId = builder.appId;
    this.clickUrl = builder.clickUrl;
    this.headers = builder.headers;
    this.enabled = builder.enabled;
    this.skippable = builder.skippable;
    this.secure = builder.secure;
    this.closeable = builder.closeable;
    this.trackingUrl = builder.trackingUrl;
    this.title = builder.title;
    this.description = builder.description;
    this.preload = builder.preload;
    this.timeout = builder.timeout;
    this.placement = builder.placement;
    this.muted = builder.muted;
    this.adType = builder.adType;
    this.reward = builder.reward;
  }
  
  /**
   * Returns constants whatever the builder held: null here and for getRecord, toJson and getSign,
   * false for isFullScreen and 0 for getPriority.
   */
  @Override
  public List<String> getExtraKeys() {
    return null;
  }
  
  @Override
  public boolean isFullScreen() {
    return false;
  }
  
  @Override
  public int getPriority() {
    return 0;
  }
  
  @Override
  public SaveRecord getRecord() {
    return null;
  }
  
  @Override
  public JSONObject toJson() {
    return null;
  }
  
  @Override
  public String getSign() {
    return null;
  }
  
  @Override
  public long getStartTime() {
    return startTime;
  }
  
  @Override
  public long getEndTime() {
    return endTime;
  }
  
  @Override
  public String getAdUnitId() {
    return adUnitId;
  }
  
  @Override
  public String getAppId() {
    return appId;
  }
  
  @Override
  public String getClickUrl() {
    return clickUrl;
  }
  
  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }
  
  @Override
  public boolean isEnabled() {
    return enabled;
  }
  
  @Override
  public boolean isSkippable() {
    return skippable;
  }
  
  @Override
  public boolean isSecure() {
    return secure;
  }
  
  @Override
  public String getTrackingUrl() {
    return trackingUrl;
  }
  
  @Override
  public boolean isPreload() {
    return preload;
  }
  
  @Override
  public int getTimeout() {
    return timeout;
  }
  
  @Override
  public String getPlacement() {
    return placement;
  }
  
  @Override
  public String getDescription() {
    return description;
  }
  
  @Override
  public boolean isMuted() {
    return muted;
  }
  
  @Override
  public AdType getAdType() {
    return adType;
  }
  
  // Builder类实现链式调用
  public static class Builder {
    /**
     * Fields left unset keep Java defaults: 0 for the times and timeout, false for preload and
     * muted, and null for the strings, headers and adType.
     */
    private long startTime;
    private long endTime;
    private String adUnitId;
    private String appId;
    private String clickUrl;
    private Map<String, String> headers;
    /**
     * A config built with no setter calls is enabled, skippable, closeable and rewarded, and is
     * not secure.
     */
    private boolean enabled = true;
    private boolean skippable = true;
    private boolean secure = false;
    private boolean closeable = true;
    private String trackingUrl;
    private String title;
    private String description;
    private boolean preload;
    private int timeout;
    private String placement;
    private boolean muted;
    private AdType adType;

    private boolean reward = true;
    
    /**
     * Every setter stores its value and returns this builder, so calls chain, for example new
     * Builder().setAdUnitId(id).setMuted(true).build().
     */
    public Builder setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
      return this;
    }
    
    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }
    public Builder setSkippable(boolean skippable) {
      this.skippable = skippable;
      return this;
    }
    public Builder setTrackingUrl(String url) {
      this.trackingUrl = url;
      return this;
    }
    public Builder setPreload(boolean preload) {
      this.preload = preload;
      return this;
    }
    public Builder setMuted(boolean muted) {
      this.muted = muted;
      return this;
    }
    
    /**
     * Each call creates a new RequestConfig from the builder's current state, so one builder can
     * produce several configs.
     */
    public RequestConfig build() {
      return new RequestConfig(this);
    }
  }
  
}
