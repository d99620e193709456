/*
 * Registers a listener on the shared NetworkQualityMonitor and feeds it identical transfer
 * samples. The listener hears nothing for the first five and gets exactly one GOOD on the sixth,
 * so a new class is reported only once it has held for that many samples.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NetworkQualityMonitorTest {

    @Test
    public void registeredListenerHearsTheNewClassOnceItIsStable() {
        final List<NetworkQuality> heard = new ArrayList<>();
        NetworkQualityMonitor monitor = NetworkQualityMonitor.getInstance();
        monitor.register(new NetworkQualityMonitor.QualityListener() {
            @Override
            public void onQualityChanged(NetworkQuality quality) {
                heard.add(quality);
            }
        });
        for (int i = 0; i < 5; i++) {
            // 1000 bytes in 10 ms is 8000 bits per 10 ms, which is 800 kbit/s.
            monitor.onDataTransferred(1000, 10); // 800 kbps
        }
        assertEquals(0, heard.size());
        monitor.onDataTransferred(1000, 10);
        assertEquals(List.of(NetworkQuality.GOOD), heard);
    }
}
