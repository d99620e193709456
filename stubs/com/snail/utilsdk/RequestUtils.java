// Stand-in for the maker's utility SDK request builder (com.snail.utilsdk.RequestUtils): the basic device JSON, headers and a form body for okhttp3.
package com.snail.utilsdk;

import android.content.Context;
import android.os.Build;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {
    public static JSONObject buildBasicInfo(Context c, String channel, String productId, String cid, String entrance,
                                            String buyChannel, String tag) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("pkg", c.getPackageName());
        o.put("version_code", PackageUtils.getVersionCode(c, c.getPackageName()));
        o.put("android_id", DeviceUtils.getAndroidId(c));
        o.put("os_version", Build.VERSION.SDK_INT);
        o.put("channel", channel);
        o.put("product_id", productId);
        o.put("cid", cid);
        o.put("entrance", entrance);
        o.put("buy_channel", buyChannel);
        o.put("tag", tag);
        return o;
    }

    public static Headers buildHeaders(String body, boolean encrypted) {
        return Headers.of("X-Body-Length", String.valueOf(body == null ? 0 : body.length()),
                "X-Encrypted", String.valueOf(encrypted));
    }

    /** A form body with the content under the field "data". */
    public static RequestBody buildBody(String content) {
        return new FormBody.Builder().add("data", content == null ? "" : content).build();
    }
}
