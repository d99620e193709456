package unnamed;

import com.bytedance.sdk.adnet.err.VAdError;

/**
 * 广告请求监听器
 */
public interface AdLoadListener {
    /**
     * Callbacks for one request: progress against max, failure with its VAdError, and success.
     */
    void onProgress(AdRequest<?> request, long progress, long max);

    void onError(AdRequest<?> request, VAdError error);


    void onSuccess(AdRequest<?> request, AdResponse<?> response);

    void onSuccessWithCallback(AdRequest<?> request, AdResponse<?> response, Runnable callback);
}
