/*
 * Returns a fixed version string for the module.
 */
package unnamed;

public class AbSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
