// Stand-in for ANet's request settings (anetwork.channel.entity.RequestConfig): carries the wait timeout.
package anetwork.channel.entity;

public class RequestConfig {
    private final int timeoutMs;

    public RequestConfig(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** How long a caller waits for the response, in milliseconds. */
    public int getWaitTimeout() {
        return timeoutMs;
    }
}
