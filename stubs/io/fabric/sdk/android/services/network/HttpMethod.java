// Stand-in for Fabric's HTTP method enum (io.fabric.sdk.android.services.network.HttpMethod).
package io.fabric.sdk.android.services.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
