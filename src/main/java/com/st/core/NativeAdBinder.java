package com.st.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.snail.utilsdk.LogUtil;
import com.st.core.activity.Main2Activity;
import com.st.core.ad.AdManager;
import com.st.core.js.ABInfoBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.AdHolder;
import unnamed.AppLovinAdWrapper;
import unnamed.TouTiaoAdWrapper;
import unnamed.Utils;

public class NativeAdBinder {

    private final static String TAG = StringResolver.resolve("");

    public interface AdCallback {
        /**
         * @param image   有可能为空
         */
        void onAdLoaded(AdHolder holder, CharSequence title, CharSequence desc, Bitmap icon, Bitmap image);
    }

    public static void bindAd(final AdHolder p, final Context context,
                              final ABInfoBean bean, final AdCallback callback) {
        if (p.isFacebookAd()) {
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG,
                        StringResolver.resolve(
                                "") + p.toString());
            }
            bindFacebookAd(p, context, bean, callback);
        } else if (p.isGoogleContentAd()) {
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG,
                        StringResolver.resolve(
                                "") + p.toString());
            }
            bindGoogleContentAd(p, context, bean, callback);
        } else if (p.isGoogleInstallAd()) {
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG,
                        StringResolver.resolve(
                                "") + p.toString());
            }
            bindGoogleInstallAd(p, context, bean, callback);
        } else if (p.isAppLovinAd()) {
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG,
                        StringResolver.resolve(
                                "") + p.toString());
            }
            bindAppLovinAd(p, context, bean,
                    callback);
        } else if (p.isTouTiaoAd()) {
            //头条
            if (LogUtil.isEnabled()) {
                LogUtil.d(TAG,
                        StringResolver.resolve(
                                "") + p.toString());
            }
            bindTouTiaoAd(p, context, bean,
                    callback);
        }
    }

    /**
     * 绑定谷歌广告安装类型
     */
    private static void bindGoogleInstallAd(final AdHolder holder, final Context context,
                                            final ABInfoBean bean, final AdCallback callback) {
        final NativeAppInstallAd ad = (NativeAppInstallAd) holder.getAd();
        final NativeAd.Image icon = ad.getIcon();
        if (icon == null) {
            callback.onAdLoaded(holder, ad.getHeadline(), ad.getBody(),
                    null, null);
            openAd(context, holder, bean);
            return;
        }
        final Drawable drawable = icon.getDrawable();
        if (drawable != null) {
            // 原始是Drawable直接使用
            CharSequence title = null;
            CharSequence desc = null;
            Bitmap iconBitmap = Utils.drawableToBitmap(drawable, 1.0f);
            Bitmap imageBitmap = null;
            if (bean.s() == 2) {
                List<NativeAd.Image> images = ad.getImages();
                if (images != null && !images.isEmpty() && images.get(0) != null) {
                    NativeAd.Image image = images.get(0);
                    Drawable imgDrawable = image.getDrawable();
                    imageBitmap = Utils.drawableToBitmap(imgDrawable, 1.0f);
                    title = ad.getHeadline();
                    desc = ad.getBody();
                } else {
                    title = ad.getHeadline();
                    desc = ad.getBody();
                }
            } else {
                title = ad.getHeadline();
                desc = ad.getBody();
            }
            callback.onAdLoaded(holder, title, desc, iconBitmap, imageBitmap);
            openAd(context, holder, bean);
            return;
        }
        // URL的先下载
        Glide.with(context).load(icon.getUri()).asBitmap().into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (LogUtil.isEnabled()) {
                            LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                        CharSequence title = null;
                        CharSequence desc = null;
                        Bitmap iconBitmap = resource;
                        Bitmap imageBitmap = null;
                        if (bean.s() == 2) {
                            List<NativeAd.Image> images = ad.getImages();
                            if (images != null && !images.isEmpty() && images.get(0) != null) {
                                NativeAd.Image image = images.get(0);
                                Drawable imgDrawable = image.getDrawable();
                                imageBitmap = Utils.drawableToBitmap(imgDrawable, 1.0f);
                                title = ad.getHeadline();
                                desc = ad.getBody();
                            } else {
                                title = ad.getHeadline();
                                desc = ad.getBody();
                            }
                        } else {
                            title = ad.getHeadline();
                            desc = ad.getBody();
                        }
                        callback.onAdLoaded(holder, title, desc, iconBitmap, imageBitmap);
                        openAd(context, holder, bean);
                    }

                });
    }

    private static void bindTouTiaoAd(final AdHolder holder, final Context context,
                                      final ABInfoBean bean, final AdCallback callback) {
        if (holder == null) {
            return;
        }
        final TouTiaoAdWrapper touTiao = (TouTiaoAdWrapper) holder.getAd();
        if (touTiao == null) {
            return;
        }
        final TTNativeAd ad = touTiao.ttNativeAd;

        // URL的先下载
        Glide.with(context).load(ad.getIcon().getImageUrl()).asBitmap().into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (LogUtil.isEnabled()) {
                            LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                        if (bean.s() != 2) {
                            callback.onAdLoaded(holder, ad.getTitle(), ad.getDescription(), resource, null);
                            return;
                        }
                        String adImageUrl = ad.getIcon().getImageUrl();
                        if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                            adImageUrl = ad.getImageList().get(0).getImageUrl();
                        }
                        Glide.with(context).load(adImageUrl).asBitmap().into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource1,
                                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (LogUtil.isEnabled()) {
                                            LogUtil.d(StringResolver.resolve(
                                                    ""), StringResolver.resolve(
                                                    "") + resource1.getHeight()
                                                    + StringResolver.resolve(
                                                    "") + resource1.getWidth());
                                        }
                                        callback.onAdLoaded(holder, ad.getTitle(),
                                                ad.getDescription(), resource, resource1);
                                    }
                                });
                    }

                });
    }

    /**
     * 绑定谷歌广告的内容类型
     */
    private static void bindGoogleContentAd(final AdHolder holder, final Context context,
                                            final ABInfoBean bean, final AdCallback callback) {
        final NativeContentAd ad = (NativeContentAd) holder.getAd();
        final NativeAd.Image logo = ad.getLogo();
        if (logo == null) {
            callback.onAdLoaded(holder, ad.getHeadline(), ad.getBody(),
                    null, null);
            openAd(context, holder, bean);
            return;
        }
        final Drawable drawable = logo.getDrawable();
        if (drawable != null) {
            // 原始是Drawable直接使用
            CharSequence title = null;
            CharSequence desc = null;
            Bitmap iconBitmap = Utils.drawableToBitmap(drawable, 1.0f);
            Bitmap imageBitmap = null;
            if (bean.s() == 2) {
                List<NativeAd.Image> images = ad.getImages();
                if (images != null && !images.isEmpty() && images.get(0) != null) {
                    NativeAd.Image image = images.get(0);
                    Drawable imgDrawable = image.getDrawable();
                    imageBitmap = Utils.drawableToBitmap(imgDrawable, 1.0f);
                    title = ad.getHeadline();
                    desc = ad.getBody();
                } else {
                    title = ad.getHeadline();
                    desc = ad.getBody();
                }
            } else {
                title = ad.getHeadline();
                desc = ad.getBody();
            }
            callback.onAdLoaded(holder, title, desc, iconBitmap, imageBitmap);
            openAd(context, holder, bean);
            return;
        }
        // URL的先下载
        Glide.with(context).load(logo.getUri()).asBitmap().into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (LogUtil.isEnabled()) {
                            LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                        if (bean.s() != 2) {
                            callback.onAdLoaded(holder, ad.getHeadline(), ad.getBody(), resource, null);
                            openAd(context, holder, bean);
                            return;
                        }
                        CharSequence title = null;
                        CharSequence desc = null;
                        List<NativeAd.Image> images = ad.getImages();
                        Bitmap imageBitmap = null;
                        if (images != null && !images.isEmpty() && images.get(0) != null) {
                            NativeAd.Image image = images.get(0);
                            Drawable imgDrawable = image.getDrawable();
                            imageBitmap = Utils.drawableToBitmap(imgDrawable, 1.0f);
                            title = ad.getHeadline();
                            desc = ad.getBody();
                        } else {
                            title = ad.getHeadline();
                            desc = ad.getBody();
                        }
                        callback.onAdLoaded(holder, title, desc, resource, imageBitmap);
                        openAd(context, holder, bean);
                    }

                });
    }

    private static void bindFacebookAd(final AdHolder p, final Context context,
                                       final ABInfoBean bean, final AdCallback callback) {

        final NativeBannerAd ad = (NativeBannerAd) p.getAd();
        // record
        AdManager.getInstance(context).record(p.getAdId(), bean.d());
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    com.st.core.R.layout.ad_tz_fb_layout, null);
        } catch (Exception e) {
            return;
        }
        // 绑定需添加的布局和当前的广告
        AdManager.getInstance(context).registerAdView(ad, layout);
        final LinearLayout finalLayout = layout;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaView view = finalLayout.findViewById(com.st.core.R.id.fb_icon);
                Class clazz = view.getClass();
                Method method = null;
                try {
                    method = clazz.getDeclaredMethod(StringResolver.resolve(""));
                    method.setAccessible(true);
                    try {
                        // 获取MediaView的image
                        final Object iconView = method.invoke(view);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap icon = null;
                                if (iconView != null && iconView instanceof ImageView) {
                                    ImageView iv = (ImageView) iconView;
                                    Drawable d = iv.getDrawable();
                                    if (d != null) {
                                        if (d instanceof BitmapDrawable) {
                                            BitmapDrawable bd = (BitmapDrawable) d;
                                            icon = bd.getBitmap();
                                        } else {
                                            icon = Utils.drawableToBitmap(d, 1.0f);
                                        }
                                    }
                                }
                                if (LogUtil.isEnabled()) {
                                    LogUtil.d(StringResolver.resolve(
                                            ""), StringResolver.resolve(
                                            "") + icon);
                                }

                                callback.onAdLoaded(p, ad.getAdvertiserName(),
                                        ad.getAdBodyText(), icon, null);

                            }
                        }, 3000);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 绑定applovin广告
     */
    private static void bindAppLovinAd(final AdHolder p, final Context context,
                                       final ABInfoBean bean, final AdCallback callback) {

        final AppLovinAdWrapper p_ = (AppLovinAdWrapper) p.getAd();
        // URL的先下载
        final AppLovinNativeAd ad = p_.ad;

        Glide.with(context).load(ad.getIconUrl()).asBitmap().into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        if (LogUtil.isEnabled()) {
                            LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                        if (bean.s() != 2) {
                            callback.onAdLoaded(p, ad.getTitle(), ad.getDescriptionText(), resource, null);
                            p_.notifyShown();
                            return;
                        }

                        Glide.with(context).load(ad.getImageUrl()).asBitmap().into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource1,
                                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (LogUtil.isEnabled()) {
                                            LogUtil.d(StringResolver.resolve(
                                                    ""), StringResolver.resolve(
                                                    "") + resource1.getHeight()
                                                    + StringResolver.resolve(
                                                    "") + resource1.getWidth());
                                        }
                                        callback.onAdLoaded(p, ad.getTitle(),
                                                ad.getDescriptionText(), resource,
                                                resource1);
                                        p_.notifyShown();
                                    }
                                });
                    }

                });
    }

    private static void openAd(final Context context, final AdHolder p, final ABInfoBean bean) {
        if (bean.i()) {
            Main2Activity.start(context, p);
        } else {
            AdManager.getInstance(context).showAd(context, p);
        }
    }


}
