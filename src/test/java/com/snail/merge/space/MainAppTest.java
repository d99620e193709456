/*
 * Robolectric test of what starting the app leaves behind. The application instance is MainApp,
 * and SdkManager's NTP module is a DefaultNtpTimeSdk. The launch statistics events appear as
 * records in StatsDatabase, and DeviceIds holds a 36-character Android id.
 */
package com.snail.merge.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.snail.utilsdk.DeviceIds;
import com.snail.statics.db.StatsDatabase;
import com.snail.statics.db.StatsRecord;
import com.st.basesdk.SdkManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdTestSupport;
import unnamed.DefaultNtpTimeSdk;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
    /**
     * Scans every stored record for one whose type matches and whose JSON "event" field equals
     * tag; optString gives "" for a missing field, so such records never match a non-empty tag.
     */
    private static boolean recorded(int type, String tag) {
        for (StatsRecord r : StatsDatabase.getInstance(null, false).getRecords()) {
            if (r.type == type && tag.equals(r.getJson().optString("event"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersSdksAndRecordsLaunchEvents() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        // the registered version strings do not replace the module interfaces
        assertTrue(SdkManager.getInstance().getNtpSdk() instanceof DefaultNtpTimeSdk);
        // Both type-1241 events, load and send, must be recorded before the timed launch step is
        // checked.
        assertTrue(AdTestSupport.await(() -> recorded(1241, "load") && recorded(1241, "send")));
        // Runs the main-looper tasks due within the next 3000 ms, so the delayed type-1240 track
        // event can be posted and recorded.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(AdTestSupport.await(() -> recorded(1240, "track")));
    }

    @Test
    public void startSetsTheDeviceIds() {
        String id = DeviceIds.getAndroidId(RuntimeEnvironment.getApplication());
        assertNotNull(id);
        assertEquals(36, id.length()); // a UUID, as this host has no Android id
    }
}
