// Stand-in for the maker's utility SDK request builder under its second name (com.snail.utilsdk.HttpParamsUtil): hands on to RequestUtils.
package com.snail.utilsdk;

import android.content.Context;

import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParamsUtil {
    public static JSONObject buildBasicParams(Context c, String tag, String productId, String channel, String cid,
                                              String entrance, String buyChannel) throws JSONException {
        return RequestUtils.buildBasicInfo(c, channel, productId, cid, entrance, buyChannel, tag);
    }
    public static Headers buildHeaders(String body, boolean encrypted) { return RequestUtils.buildHeaders(body, encrypted); }
    public static RequestBody buildRequestBody(String content) { return RequestUtils.buildBody(content); }
}
