// Stand-in for ANet's remote response interface (anetwork.channel.aidl.Connection) and its base class Connection.Stub.
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Connection {
    /** Error text. */
    String getDesc() throws RemoteException;

    /** Statistics of the request. */
    Object getStatisticData() throws RemoteException;

    /** The body stream. */
    ParcelableInputStream getInputStream() throws RemoteException;

    /** Status code. */
    int getStatusCode() throws RemoteException;

    /** Headers. */
    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    /** Cancels the request. */
    void cancel() throws RemoteException;

    abstract class Stub implements Connection {
    }
}
