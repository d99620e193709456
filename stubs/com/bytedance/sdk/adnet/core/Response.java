// Stand-in for the ByteDance adnet (a Volley fork) Response: a request's typed result.
package com.bytedance.sdk.adnet.core;

public class Response<T> {
    public final T result;

    public Response(T result) { this.result = result; }
}
