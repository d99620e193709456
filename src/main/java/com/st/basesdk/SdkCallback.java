/*
 * Callback interface with one notification that the SDK is ready.
 */
package com.st.basesdk;

public interface SdkCallback {
    void onSdkReady();

}
