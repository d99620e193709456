/*
 * ConfigProvider that supplies no SDK callback; getConfig always returns null.
 */
package unnamed;

import com.st.basesdk.SdkCallback;

public class NullConfigProvider implements ConfigProvider {

    @Override
    public SdkCallback getConfig() {
        return null;
    }
}
