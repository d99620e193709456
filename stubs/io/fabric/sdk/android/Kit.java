// Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit): Fabric is not served, so it only names the type.
package io.fabric.sdk.android;

/**
 * Fabric's Kit declares version, identifier and background-work methods; this stub has none.
 */
public abstract class Kit {
}
