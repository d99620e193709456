// Stand-in for Fabric's HTTP request factory (renamed in the code): it only names the type.
package io.fabric.sdk.android.services.network;

public interface zRqqm7 {
}
