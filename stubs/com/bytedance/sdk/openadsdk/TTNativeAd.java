// Stand-in for TouTiao/Pangle's TTNativeAd: the native ad's text and images, and click registration.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    TTImage getIcon();
    List<TTImage> getImageList();
    String getTitle();
    String getDescription();
    String getButtonText();
    void registerViewForInteraction(ViewGroup container, View creativeView, List<View> clickViews);
}
