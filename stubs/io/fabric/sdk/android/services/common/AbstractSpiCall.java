// Stand-in for Fabric's base of its service calls: keeps the kit, URL, API key, request factory and method it is given.
package io.fabric.sdk.android.services.common;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.zRqqm7;

public abstract class AbstractSpiCall {
    protected final Kit kit;
    protected final String url;
    protected final String apiKey;
    protected final zRqqm7 requestFactory;
    protected final HttpMethod method;

    public AbstractSpiCall(Kit kit, String url, String apiKey, zRqqm7 requestFactory, HttpMethod method) {
        this.kit = kit;
        this.url = url;
        this.apiKey = apiKey;
        this.requestFactory = requestFactory;
        this.method = method;
    }
}
