// Stand-in for Google Play services' GooglePlayServicesRepairableException: declared by AdvertisingIdClient, never thrown here.
package com.google.android.gms.common;

/**
 * The library's version extends UserRecoverableException and carries a connection status code and
 * an Intent; this one holds only a message.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) { super(message); }
}
