// Stand-in for ANet's network callback interfaces (anetwork.channel.NetworkCallBack).
package anetwork.channel;

import java.util.List;
import java.util.Map;

import unnamed.RequestEvents;

public interface NetworkCallBack {
    interface FinishListener {
        void onFinished(RequestEvents.FinishEvent event, Object context);
    }

    interface ResponseCodeListener {
        boolean onResponseCode(int statusCode, Map<String, List<String>> headers, Object context);
    }

    interface InputStreamListener {
        void onInputStreamGet(anetwork.channel.aidl.ParcelableInputStream stream, Object context);
    }
}
