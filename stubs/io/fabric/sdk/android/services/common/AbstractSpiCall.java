// Stand-in for Fabric's base of its service calls: keeps the kit, protocol-and-host override, URL, request factory and method it is given.
package io.fabric.sdk.android.services.common;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.HttpRequestFactory;

/**
 * Only stores its arguments here, whereas Fabric's class also builds the HTTP request from them.
 */
public abstract class AbstractSpiCall {
    protected final Kit kit;
    protected final String protocolAndHostOverride;
    protected final String url;
    protected final HttpRequestFactory requestFactory;
    protected final HttpMethod method;

    public AbstractSpiCall(Kit kit, String protocolAndHostOverride, String url, HttpRequestFactory requestFactory, HttpMethod method) {
        this.kit = kit;
        this.protocolAndHostOverride = protocolAndHostOverride;
        this.url = url;
        this.requestFactory = requestFactory;
        this.method = method;
    }
}
