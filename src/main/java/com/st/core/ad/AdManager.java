/*
 * Process-wide registry of native ad data: a record value per ad id and the Facebook banner bound
 * to each view.
 */
package com.st.core.ad;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeBannerAd;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.AdHolder;

/**
 * The native ads bound to views: records each ad's record value, keeps the view of each Facebook
 * banner, and shows a holder's ad.
 */
public class AdManager {
    private static AdManager instance;
    private final Map<String, Integer> records = new HashMap<>();
    /**
     * Weak keys let an entry go once its view is otherwise unreachable, so this map does not keep
     * views or their ads alive.
     */
    private final Map<View, NativeBannerAd> views = new WeakHashMap<>();

    /**
     * The context is not read; the first call creates the single instance, which later calls
     * return.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void record(String adId, int value) {
        records.put(adId, value);
    }

    public void registerAdView(NativeBannerAd ad, View view) {
        views.put(view, ad);
    }

    public boolean showAd(Context context, AdHolder holder) {
        return holder.showAd();
    }
}
