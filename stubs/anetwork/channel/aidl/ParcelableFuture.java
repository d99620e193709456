// Stand-in for ANet's remote request future (anetwork.channel.aidl.ParcelableFuture): only cancel(boolean).
package anetwork.channel.aidl;

public interface ParcelableFuture {
    void cancel(boolean mayInterruptIfRunning);
}
