/*
 * Value type pairing a style name with a network source id; the is* checks compare the name to
 * fixed strings.
 */
package com.st.adsdk;

/**
 * An ad's style (banner, full screen, native, reward video) and the network that serves it.
 */
public class AdStyle {
    /**
     * Fallback with source id 0, for ads whose style is not known.
     */
    public static final AdStyle unknown = new AdStyle("unknown", 0);

    private final String styleName;
    private final int sourceId;

    public AdStyle(String styleName, int sourceId) {
        this.styleName = styleName;
        this.sourceId = sourceId;
    }

    public static String styleNameOf(Object adParam) {
        // Gives an empty string for null or for anything that is not an AdStyle, since instanceof
        // fails on both.
        return adParam instanceof AdStyle ? ((AdStyle) adParam).getStyleName() : "";
    }

    public String getStyleName() {
        return styleName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public boolean isBanner() {
        return "banner".equals(styleName);
    }

    public boolean isFull() {
        // A prefix match, so full_video, full_native and full_splash all count as full, while
        // banner, native and reward_video do not.
        return styleName.startsWith("full");
    }

    public boolean isFullVideo() {
        return "full_video".equals(styleName);
    }

    public boolean isFullNative() {
        return "full_native".equals(styleName);
    }

    public boolean isFullSplash() {
        return "full_splash".equals(styleName);
    }

    public boolean isNative() {
        return "native".equals(styleName);
    }

    public boolean isRewardVideo() {
        return "reward_video".equals(styleName);
    }

    @Override
    public String toString() {
        return styleName;
    }
}
