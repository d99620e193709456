// Stand-in for ANet's cancel contract (anet.channel.request.Cancelable).
package anet.channel.request;

public interface Cancelable {
    void cancel();
}
