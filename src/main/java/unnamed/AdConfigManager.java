/*
 * Fetches an ad control group for a module, either from the local cache or by posting an encrypted
 * JSON request to the ad-config address. requestAdConfig builds the module id and basic channel
 * parameters, encrypts them, derives headers from the encrypted text and enqueues a POST. The
 * response is stripped of quote characters, decrypted and parsed, and the result goes to an
 * AdConfigCallback on OkHttp's background callback thread. A network result is handed to the
 * callback first and then saved to the cache that getCachedConfig reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.snail.utilsdk.CacheUtil;
import com.snail.utilsdk.ConfigUtils;
import com.snail.utilsdk.HttpParamsUtil;
import com.snail.utilsdk.LogUtil;
import com.st.adsdk.AdSdk;
import com.st.adsdk.AdParams;
import com.st.basesdk.SdkManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告配置管理
 */
public class AdConfigManager {
    /**
     * Application context rather than the caller's context, so the singleton does not hold on to
     * an Activity; it stays null if the first getInstance call passes null.
     */
    private Context appContext;
    private static AdConfigManager instance;

    private AdConfigManager(Context c) {
        if (c != null) {
            this.appContext = c.getApplicationContext();
        }
    }

    /**
     * The context only matters on the first call; every later call returns the same instance
     * whatever it passes.
     */
    public static AdConfigManager getInstance(Context c) {
        if (instance == null) {
            instance = new AdConfigManager(c);
        }

        return instance;
    }

    /**
     * Turns the builder into a POST with the given body and runs it asynchronously. A new
     * OkHttpClient is built for each request, so calls share no client settings.
     */
    private void executeRequest(Request.Builder request, RequestBody body, final Callback callback) {
        Request call = request.post(body).build();

        new OkHttpClient.Builder()
                .build()
                .newCall(call)
                .enqueue(callback);
    }

    /**
     * The ad-config address: the system property "ad.config.url", else "ad_config_url" in the
     * shipped config.
     */
    private String configUrl() {
        return System.getProperty("ad.config.url", ConfigUtils.getBaseConfig(appContext).optString("ad_config_url"));
    }

    /**
     * 获取获取--本地缓存数据
     */
    public AdControlGroup getCachedConfig(int moduleId, int position, boolean checkEffective) {
        // The cache entry is keyed by module id; a missing or empty entry gives null without
        // parsing.
        String cachedData = CacheUtil.read(AdSdk.getContext(), AdControlGroup.cacheKey(moduleId), true);

        if (TextUtils.isEmpty(cachedData)) {
            return null;
        }

        try {
            JSONObject historyDataJson = new JSONObject(cachedData);
            AdControlGroup allocAdControlGroup = AdControlGroup.parse(historyDataJson);

            if (allocAdControlGroup == null) {
                return null;
            }

            // Marks the group as cached so callers can tell it apart from a network result, which
            // sets this to false.
            allocAdControlGroup.setFromCache(true);

            // With checkEffective false the cached group is returned even if it is not effective
            // for position; with true, isEffective(position) decides between the group and null.
            if (!checkEffective) {
                return allocAdControlGroup;
            }

            boolean isEffective = allocAdControlGroup.isEffective(position);
            if (isEffective) {
                return allocAdControlGroup;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any JSON or parse exception is printed and ends as a null result, the same outcome
            // as a cache miss.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 广告配置请求接口
     */
    public interface AdConfigCallback {
        /**
         * Called once a response body was read: a non-null config with an empty reason on success,
         * or null with a reason for a server error, an empty body or a parse error.
         */
        void onConfigLoaded(AdControlGroup config, String failReason);

        /**
         * Called when the HTTP call fails or the response body cannot be read.
         */
        void onConfigFailed(String msg);
    }

    public void requestAdConfig(final AdParams adSlot, final AdConfigCallback cb) {
        // A null callback drops the request, because nothing could receive the result.
        if (cb == null) {
            return;
        }

        JSONObject dataJson = new JSONObject();
        ChannelSdk channelSdk = SdkManager.getInstance().getChannelSdk();

        try {
            dataJson.put("module_id", adSlot.getModuleId());
            dataJson.put("basic", HttpParamsUtil.buildBasicParams(appContext, adSlot.getOptions().getTag(),
                    channelSdk.getProductId(), channelSdk.getChannel(), channelSdk.getCid(), channelSdk.getEntrance(),
                    channelSdk.getBuyChannel()));
        } catch (JSONException e) {
            // A failure while filling the JSON is only printed, and the partly built object is
            // still sent.
            e.printStackTrace();
        }

        String content = dataJson.toString();
        if (LogUtil.isEnabled()) {
            LogUtil.log("Ad_SDK", "请求参数=", content);
        }

        try {
            content = CryptoUtils.encrypt(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Headers are computed from the encrypted text, so they must be built after the encryption
        // step and before the body.
        Headers headers = HttpParamsUtil.buildHeaders(content, true);

        if (LogUtil.isEnabled()) {
            LogUtil.log("Ad_SDK", "headers=", headers.toString());
            LogUtil.log("Ad_SDK", "加密后=请求参数=", content);
        }

        RequestBody requestBody = HttpParamsUtil.buildRequestBody(content);
        Request.Builder request = new Request.Builder();

        // The address comes from configUrl, so the system property overrides the shipped config
        // when it is set.
        request.url(configUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .headers(headers);

        LogUtil.log("Ad_SDK", "广告配置请求接口=", configUrl());

        executeRequest(request, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onConfigFailed("请求onFailure");
                if (LogUtil.isEnabled()) {
                    LogUtil.log("Ad_SDK", "请求失败=", e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    // The catch covers both a failed read and a missing body, and the return stops
                    // processing of this response.
                    result = response.body().string();
                } catch (Throwable t) {
                    // A failure reading the body is reported through onConfigFailed.
                    cb.onConfigFailed("请求onFailure");
                    if (LogUtil.isEnabled()) {
                        LogUtil.log("Ad_SDK", "读取响应失败=", t.toString());
                    }
                    return;
                }
                // Removes every double quote before decryption, so a body sent as a JSON string
                // literal reaches the decryptor without its surrounding quotes.
                result = result.replace("\"", "");

                if (LogUtil.isEnabled()) {
                    LogUtil.log("Ad_SDK", "解密前onResponse=", result);
                }

                try {
                    result = CryptoUtils.decrypt(result, "UTF-8");
                    LogUtil.log("Ad_SDK", "解密后-onResponse=", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (LogUtil.isEnabled()) {
                    LogUtil.log("Ad_SDK", "[mId:" + adSlot.getModuleId(), "]返回网络数据():", TextUtils.isEmpty(result) ? "null" : result);
                }

                try {
                    //请求成功
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject data = new JSONObject(result);
                        // Success is decided only by the presence of the response_data key; its
                        // value is not checked here.
                        boolean success = data.has("response_data");

                        //请求失败
                        if (!success) {
                            String status = data.optString("status");
                            String error = data.optString("error");
                            // error_code defaults to 0 when absent, so a body with none of these
                            // keys gives the reason "errorCode:0,error:,status:".
                            int errorCode = data.optInt("error_code", 0);

                            if (LogUtil.isEnabled()) {
                                LogUtil.log("Ad_SDK", "[mId:" + adSlot.getModuleId(), "]getAdControlGroupFromNetwork():errorCode:"
                                        + errorCode, ",error:", error, ",status:", status);
                            }

                            cb.onConfigLoaded(null, "errorCode:" + errorCode + ",error:" + error + ",status:" + status);
                            return;
                        }

                        AdControlGroup allocAdControlGroup = AdControlGroup.fromNetwork(adSlot.getModuleId(), data);
                        allocAdControlGroup.setFromCache(false);

                        // The callback runs before saveCache, so a runtime exception thrown by the
                        // callback means this group is never written to the cache.
                        cb.onConfigLoaded(allocAdControlGroup, "");
                        allocAdControlGroup.saveCache();
                    } else {
                        cb.onConfigLoaded(null, "返回网络数据:null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.onConfigLoaded(null, "返回网络数据:解析错误->" + e.getMessage());
                }
            }
        });
    }
}
