// Stand-in for ANet's request entity (anetwork.channel.entity, obfuscated i742Er): carries the request timeout.
package anetwork.channel.entity;

public class i742Er {
    private final int timeoutMs;

    public i742Er(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The request timeout in milliseconds. */
    public int _sH9K4() {
        return timeoutMs;
    }
}
