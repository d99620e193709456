// Stand-in for the ByteDance adnet (a Volley fork) Request: only names the type.
package com.bytedance.sdk.adnet.core;

public class Request<T> {
}
