/*
 * Declares one method, getConfig, which returns an SdkCallback.
 */
package unnamed;

import com.st.basesdk.SdkCallback;

public interface ConfigProvider {
    SdkCallback getConfig();
}
