/*
 * Reports the fixed version string 1.0.
 */
package unnamed;

public class ChannelSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
