/*
 * Fabric SDK network call fixed to HTTP POST, with the kit, host override, URL and request factory
 * passed straight to the base class.
 */
package unnamed;

public class FabricPostRequest extends io.fabric.sdk.android.services.common.AbstractSpiCall {
    public FabricPostRequest(io.fabric.sdk.android.Kit kit, String protocolAndHostOverride, String url, io.fabric.sdk.android.services.network.HttpRequestFactory httpRequestFactory) {
        super(kit, protocolAndHostOverride, url, httpRequestFactory, io.fabric.sdk.android.services.network.HttpMethod.POST);
    }

}
