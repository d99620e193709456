/*
 * Callback contract for a network request: it reports progress against a maximum, a VAdError on
 * failure, or the Response on success, optionally paired with a Runnable.
 */
package unnamed;

import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.core.Response;
import com.bytedance.sdk.adnet.err.VAdError;

/**
 * 广告请求监听器
 */
public interface AdLoadListener {
    void onProgress(Request<?> request, long progress, long max);

    void onError(Request<?> request, VAdError error);


    void onSuccess(Request<?> request, Response<?> response);

    void onSuccessWithCallback(Request<?> request, Response<?> response, Runnable callback);
}
