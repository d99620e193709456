// Stand-in for ANet's response body stream (anetwork.channel.aidl.adapter.ParcelableInputStreamImpl): writeEnd marks the end of the body.
package anetwork.channel.aidl.adapter;

public class ParcelableInputStreamImpl implements anetwork.channel.aidl.ParcelableInputStream {
    private volatile boolean finished;

    public void writeEnd() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
