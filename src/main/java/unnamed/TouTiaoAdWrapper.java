/*
 * A plain holder that pairs a TouTiao native ad with a list of views; both fields are public.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

/**
 * A TouTiao native ad with the views that open it.
 */
public class TouTiaoAdWrapper {
    public TTNativeAd ttNativeAd;
    public List<View> clickViews;
}
