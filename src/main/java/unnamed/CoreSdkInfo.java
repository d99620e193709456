/*
 * Reports the fixed version string 1.0.
 */
package unnamed;

public class CoreSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
