// Stand-in for ANet's network callback interfaces (NetworkCallBack), named RequestCallbacks here.
package unnamed;

import java.util.List;
import java.util.Map;

public interface RequestCallbacks {
    interface FinishListener {
        void onResponse(RequestEvents.FinishEvent event, Object context);
    }

    interface ResponseCodeListener {
        boolean onHeaders(int statusCode, Map<String, List<String>> headers, Object context);
    }

    interface StreamListener {
        void onResult(anetwork.channel.aidl.ParcelableInputStream stream, Object context);
    }
}
