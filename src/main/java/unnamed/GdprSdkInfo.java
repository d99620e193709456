/*
 * Reports a fixed version string that never changes at run time.
 */
package unnamed;

public class GdprSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
