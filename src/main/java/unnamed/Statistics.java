/*
 * Records a "load" event for the id through the StatsManager of the ad SDK's context. If a
 * listener was given, it then reports state 1 with fromNet passed through.
 */
package unnamed;

import com.st.adsdk.AdSdk;
import com.st.basesdk.data.LoadEvents;

/**
 * Statistics for an operation id: load records the id's load event and reports it loaded.
 */
public class Statistics {
    public void load(int id, LoadEvents.OnLoadListener listener, boolean fromNet) {
        StatsManager.getOrCreate(AdSdk.getContext()).dispatch(new Event(id, "load"));
        if (listener != null) {
            listener.onStateChanged(1, fromNet);
        }
    }
}
