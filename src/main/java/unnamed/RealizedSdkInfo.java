/*
 * Supplies the fixed version string "1.0" through a static getter.
 */
package unnamed;

public class RealizedSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
