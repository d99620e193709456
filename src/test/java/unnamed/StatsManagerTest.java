/*
 * Dispatches an event of type 512 named "queued_event" through the StatsManager for the
 * Robolectric application. It then polls with AdTestSupport.await until the StatsDatabase holds a
 * record with that type whose JSON "event" field equals the name.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.snail.statics.db.StatsDatabase;
import com.snail.statics.db.StatsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    @Test
    public void queuedEventReachesTheStatsStore() throws Exception {
        StatsManager.getOrCreate(RuntimeEnvironment.getApplication()).dispatch(new Event(512, "queued_event"));
        assertTrue(AdTestSupport.await(() -> {
            for (StatsRecord r : StatsDatabase.getInstance(null, false).getRecords()) {
                // optString gives an empty string when "event" is missing, so records without that
                // field never match.
                if (r.type == 512 && "queued_event".equals(r.getJson().optString("event"))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
