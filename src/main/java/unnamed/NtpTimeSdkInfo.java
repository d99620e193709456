/*
 * Reports a fixed version string for the NTP time module.
 */
package unnamed;

public class NtpTimeSdkInfo {
    public static String getVersion() {
        return "1.0";
    }
}
