// Stand-in for Fabric's HTTP method enum (renamed in the code).
package io.fabric.sdk.android.services.network;

public enum iP4gfL {
    GET, POST, PUT, DELETE
}
