/*
 * Sends device identifiers to a tracking endpoint and uses the returned media source to set a
 * first-tier attribution through GaReferReceiver. checkLink starts the flow only with a network
 * connection and while the stored "link_check_manager" flag is still true. The request is
 * encrypted, sent asynchronously, and the decrypted reply is parsed by handleResponse. A found
 * media source marks the flag false so the check never runs again. A failure or an empty result
 * schedules one retry five minutes later, and an empty result on that retry also marks the flag.
 */
package com.st.channeltrack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.ChannelUtils;
import com.snail.utilsdk.DeviceUtils;
import com.snail.utilsdk.Json;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.snail.utilsdk.PackageUtils;
import com.snail.utilsdk.RequestUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.snail.statics.StaticsEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.CryptoUtils;

/**
 * 上报设备信息获取归因数据，拿到media_source后更新买量用户
 */
public class LinkChecker {

    /**
     * Created eagerly, so the retry state and callback live for the whole process.
     */
    private static LinkChecker instance = new LinkChecker();
    /**
     * Set once and never reset. It limits the process to one scheduled retry and, when an empty
     * result arrives after it was set, triggers the permanent mark.
     */
    private boolean retryScheduled; //重试
    /**
     * Told immediately and again after 5000 ms when a response actually changes the stored
     * attribution.
     */
    private ChannelListener callback;

    private LinkChecker() {

    }

    /**
     * Without a connection it returns without scheduling a retry, so the check waits for the next
     * call.
     */
    public static void checkLink(final Context context) {
        //判断网络是否连接
        if (!NetworkUtils.isConnected(context)) {
            // 没网络就不上报了吧
            return;
        }
        // Defaults to true when nothing is stored. It becomes false once a media source has
        // arrived or a retry came back empty.
        boolean pass = Json.getInstance(context).getBoolean("link_check_manager", true);
        if (pass) {//没有标记,开始上报数据
            instance.uploadInfo(context);
        } else {
            LogUtils.d("LinkCheckManager", "已标记");
        }

    }

    public static void setCallback(ChannelListener callback) {
        instance.callback = callback;
    }

    /**
     * 上报数据，然后呢，走完流程后，再标记已上报
     */
    private void uploadInfo(final Context context) {
        // Also checked on the retry, so an attribution set meanwhile by the referrer receiver
        // cancels the request.
        if (BuyUserStore.isBuyUser()) {
            if (LogUtils.isEnabled()) {
                LogUtils.d("LinkCheckManager", "已经是买量用户，不需要重复api验证");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            // JSON errors are only printed, so the request still goes out with whatever fields
            // were added.
            jsonObject.put("basic", RequestUtils.buildBasicInfo(context, ChannelUtils.getChannel(context), "", "", "", "", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            jsonObject.put("mac", DeviceUtils.getMac(context));

            jsonObject.put("android2", DeviceUtils.getAndroidId(context));

            jsonObject.put("oaid", DeviceUtils.getOaid(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestParams = jsonObject.toString();
        if (LogUtils.isEnabled()) {
            LogUtils.d("LinkCheckManager", "请求参数=", requestParams);
        }
        try {
            // If encryption throws, requestParams still holds the plain JSON, and that is what the
            // headers and body are built from.
            requestParams = CryptoUtils.encrypt(requestParams, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上报地址
        String url = getReportUrl(context);

        // build http post request
        Headers headers = RequestUtils.buildHeaders(requestParams, true);//获取请求的头参数
        if (LogUtils.isEnabled()) {
            LogUtils.d("LinkCheckManager", "headers=", headers.toString());
            LogUtils.d("LinkCheckManager", "加密后=请求参数=", requestParams);
            LogUtils.d("LinkCheckManager", "上报地址=", url);
        }

        RequestBody requestBody = RequestUtils.buildBody(requestParams);

        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .headers(headers);

        // OkHttp runs these callbacks on its own background thread, not the main thread.
        executeRequest(builder, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves the flag true and schedules the single retry if none is
                // scheduled yet.
                StaticsEvent UiLayer = SnailStaticsAPI.sharedInstance().trackEvent512("link_chexck_fail");
                UiLayer.put("eb_key1", e.toString());
                UiLayer.commit();
                LinkChecker.this.scheduleRetry(context);
                if (LogUtils.isEnabled()) {
                    String responseStr = "上报失败=";
                    LogUtils.d("LinkCheckManager", responseStr, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                SnailStaticsAPI.sharedInstance().trackEvent512("link_chexck_suc").commit();
                // Quotes are stripped before decryption because the body may arrive as a quoted
                // string.
                String responseStr = response.body().string().replace("\"", "");
                if (LogUtils.isEnabled()) {
                    LogUtils.d("LinkCheckManager", "解密前responseStr=", responseStr);
                }
                try {
                    responseStr = CryptoUtils.decrypt(responseStr, "UTF-8");
                    LogUtils.d("LinkCheckManager", "解密后-" + "responseStr=", responseStr);
                    boolean hasReceiveData = LinkChecker.this.handleResponse(responseStr, context);
                    if (!hasReceiveData) {
                        // response_data中没有media_source
                        StaticsEvent UiLayer = SnailStaticsAPI.sharedInstance().trackEvent512("link_chexck_fail");

                        UiLayer.put("eb_key1", "media_source为空");
                        UiLayer.commit();
                        // 如果当前是5分钟后重试的话,标记下来,不再重试了
                        if (LinkChecker.this.retryScheduled) {
                            LogUtils.d("LinkCheckManager", "标记起来");
                            Json.getInstance(context).putBoolean("link_check_manager", false);
                        }
                        LinkChecker.this.scheduleRetry(context);
                    } else {
                        LogUtils.d("LinkCheckManager", "标记起来");
                        Json.getInstance(context).putBoolean("link_check_manager", false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (LogUtils.isEnabled()) {
                    LogUtils.d("LinkCheckManager", "上报成功=", responseStr);
                }
            }


        });

    }

    /**
     * Returns true whenever response_data has a non-empty media_source, even when the store
     * already held a buy user and nothing was written. A missing response_data throws and yields
     * false.
     */
    private boolean handleResponse(String responseStr, Context context) {
        try {
            JSONObject object = new JSONObject(responseStr);
            // 解析关键字段
            JSONObject responseData = object.getJSONObject("response_data");
            // optString gives "" for missing keys, so absent fields count as empty.
            String media_source = responseData.optString("media_source");
            String campaign = responseData.optString("campaign");
            String adset = responseData.optString("adset");
            String adgroup = responseData.optString("adgroup");

            if (!TextUtils.isEmpty(media_source)) {
                // adset is passed as ms and adgroup as ca. The first tier writes only if the user
                // is not yet a buy user.
                boolean updateBuyUser = GaReferReceiver.updateBuyUserIfNeed(media_source, "", campaign, adset, "",adgroup, "");
                if (updateBuyUser) {
                    // The whole decrypted response is recorded, and only when the store actually
                    // changed.
                    ReferrerRecorder.record(context, responseStr);
                    if (callback != null) {
                        // Called on the OkHttp thread. Only the delayed call below is posted to
                        // the main thread.
                        callback.onChannelUpdated();
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onChannelUpdatedDelayed();
                            }
                        }
                    }, 5000);
                }
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();


            return false;
        }

    }

    /**
     * 5分钟后重试
     */
    private void scheduleRetry(final Context context) {
        // Only the first call in the process schedules anything; later calls do nothing.
        if (!retryScheduled) {

            LogUtils.d("LinkCheckManager", "mediasource为空，5分钟后重试");

            retryScheduled = true;
            // After 300000 ms the retry calls uploadInfo directly, skipping the network check and
            // the stored flag in checkLink.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadInfo(context);
                }
            }, 5 * 60 * 1000);
        }
    }

    private static String getReportUrl(Context context) {
        // Example: version code 500 or higher posts to the host itself; 499 posts to host +
        // "/toutiao/v2/activate_callback".
        int versionCode = PackageUtils.getVersionCode(context, context.getPackageName());
        // The tracker host is a setting, so runs and tests can point it at a local server.
        String host = System.getProperty("snail.tracker_host", "http://api.cn.tracker.example");
        return versionCode >= 500 ? host
                : host + "/toutiao/v2/activate_callback";
    }

    /**
     * Builds a new OkHttpClient for each request and enqueues it, so this returns before any reply
     * arrives.
     */
    private static void executeRequest(Request.Builder builder, RequestBody requestBody, Callback callback) {
        Request request = builder
                .post(requestBody)
                .build();
        new OkHttpClient.Builder()
                .build()
                .newCall(request)
                .enqueue(callback);
    }
}
