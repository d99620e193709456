/*
 * Keeps one process-wide registry of module implementations and hands out whichever is registered,
 * or a built-in default. Modules register an object under a fixed key with putExtra; each getter
 * looks its key up in the static extras map on every call and falls back to the default built in
 * the constructor when nothing usable is there. A registration made later is seen by the next
 * getter call, but callers that kept an earlier result keep the old object. Registering again
 * under the same key replaces the previous entry.
 */
package com.st.basesdk;

import java.util.HashMap;

import unnamed.AdCacheStore;
import unnamed.AdProvider;
import unnamed.AdSdk;
import unnamed.ChannelSdk;
import unnamed.ConfigProvider;
import unnamed.DefaultAbSdk;
import unnamed.DefaultAdSdk;
import unnamed.DefaultChannelSdk;
import unnamed.DefaultCoreSdk;
import unnamed.DefaultNtpTimeSdk;
import unnamed.DefaultRealizedSdk;
import unnamed.NtpTimeSdk;
import unnamed.NullConfigProvider;
import unnamed.RealizedSdk;

/**
 * 各模块sdk的注册与获取，未注册时返回默认实现
 */
public class SdkManager {

    private static HashMap<String, Object> extras = new HashMap<>();
    private volatile static SdkManager instance;
    //sdk接口
    private AdCacheStore abSdk;
    private AdSdk adSdk;
    private ChannelSdk channelSdk;
    private AdProvider coreSdk;
    private ConfigProvider gdprSdk;
    private NtpTimeSdk ntpSdk;
    private RealizedSdk realizedSdk;

    /**
     * Every field is filled here, so no getter can return null even when no module was ever
     * registered.
     */
    private SdkManager() {
        //default impl
        abSdk = new DefaultAbSdk();
        adSdk = new DefaultAdSdk();
        channelSdk = new DefaultChannelSdk();
        coreSdk = new DefaultCoreSdk();
        gdprSdk = new NullConfigProvider();
        ntpSdk = new DefaultNtpTimeSdk();
        realizedSdk = new DefaultRealizedSdk();
    }

    /**
     * Double-checked locking. The volatile field lets a thread that sees it non-null also see the
     * fully built fields, and the second null check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }


    /****************************single instance for multi-module****************************/
    /**
     * The registered entry, or null when none is registered or it is not of the asked type (for
     * example a version string).
     */
    private static <T> T get(String key, Class<T> type) {
        Object value = extras.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * A null entity is ignored, so a stored entry can never be removed this way. The map is
     * static, so entries are shared by every caller, whatever instance is used.
     */
    public void putExtra(String key, Object entity) {
        if (entity == null) return;
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, entity);
    }

    /**
     * Same pattern in every getter below: the entry under the getter's key wins when it implements
     * the asked type; otherwise the constructor's default is returned. For example, a String
     * stored under "ab_sdk" is ignored and the default is returned.
     */
    public AdCacheStore getAbSdk() {
        AdCacheStore value = get("ab_sdk", AdCacheStore.class);
        if (value == null) {
            return abSdk;
        }
        return value;
    }

    public ChannelSdk getChannelSdk() {
        ChannelSdk value = get("channel_sdk", ChannelSdk.class);
        if (value == null) {
            return channelSdk;
        }
        return value;
    }

    public ConfigProvider getGdprSdk() {
        ConfigProvider value = get("gdpr_sdk", ConfigProvider.class);
        if (value == null) {
            return gdprSdk;
        }
        return value;
    }

    public NtpTimeSdk getNtpSdk() {
        NtpTimeSdk value = get("ntptime_sdk", NtpTimeSdk.class);
        if (value == null) {
            return ntpSdk;
        }
        return value;
    }

    public RealizedSdk getRealizedSdk() {
        RealizedSdk value = get("realized_sdk", RealizedSdk.class);
        if (value == null) {
            return realizedSdk;
        }
        return value;
    }

    public AdProvider getCoreSdk() {
        AdProvider value = get("core_sdk", AdProvider.class);
        if (value == null) {
            return coreSdk;
        }
        return value;
    }

    public AdSdk getAdSdk() {
        AdSdk value = get("ad_sdk", AdSdk.class);
        if (value == null) {
            return adSdk;
        }
        return value;
    }
}
