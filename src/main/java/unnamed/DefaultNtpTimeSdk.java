/*
 * getNtpTime returns System.currentTimeMillis, isSynced always answers false, and requestNtpTime
 * does nothing.
 */
package unnamed;

/**
 * Used until an NTP module is registered: there is no time server, so the time is the device's
 * and it never counts as synced.
 */
public class DefaultNtpTimeSdk implements NtpTimeSdk {
    @Override
    public long getNtpTime() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isSynced() {
        return false;
    }

    @Override
    public void requestNtpTime() {
    }
}
