// Stand-in for the ByteDance adnet (a Volley fork) VAdError: a failed request's error.
package com.bytedance.sdk.adnet.err;

public class VAdError extends Exception {
    public VAdError(String message) { super(message); }
}
