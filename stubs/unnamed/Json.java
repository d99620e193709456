// Stand-in for ANet's response body stream (ParcelableInputStreamImpl), named Json here: finish marks the end of the body.
package unnamed;

public class Json implements anetwork.channel.aidl.ParcelableInputStream {
    private volatile boolean finished;

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
