/*
 * Interface for reading a network time, checking sync state and requesting a sync.
 */
package unnamed;

public interface NtpTimeSdk {
    long getNtpTime();

    boolean isSynced();

    void requestNtpTime();
}
