// Stand-in for the ByteDance adnet (a Volley fork) Request: a request for one url with its typed result.
package com.bytedance.sdk.adnet.core;

public class Request<T> {
    private final String url;

    public Request(String url) { this.url = url; }

    public String getUrl() { return url; }
}
