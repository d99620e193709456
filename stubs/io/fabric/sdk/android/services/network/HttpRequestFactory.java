// Stand-in for Fabric's HTTP request factory (io.fabric.sdk.android.services.network.HttpRequestFactory): it only names the type.
package io.fabric.sdk.android.services.network;

/**
 * Fabric's interface declares request-building methods; this stub declares none.
 */
public interface HttpRequestFactory {
}
