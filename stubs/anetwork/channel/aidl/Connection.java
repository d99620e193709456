// Stand-in for ANet's remote response interface (anetwork.channel.aidl.Connection) and its base class Connection.Stub.
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Connection {
    /** Error text. */
    String iP4gfL() throws RemoteException;

    /** Statistics of the request. */
    Object H5mN0() throws RemoteException;

    /** The body stream. */
    z4UH2I fwsXZ2() throws RemoteException;

    /** Status code. */
    int _sH9K4() throws RemoteException;

    /** Headers. */
    Map<String, List<String>> zRqqm7() throws RemoteException;

    /** Cancels the request. */
    void z4UH2I() throws RemoteException;

    abstract class Stub implements Connection {
    }
}
