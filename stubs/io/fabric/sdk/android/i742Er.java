// Stand-in for Fabric's kit base class (renamed in the code): Fabric is not served, so it only names the type.
package io.fabric.sdk.android;

public abstract class i742Er {
}
