// Stand-in for ANet's connection session (anet.channel.Session): the host it is connected to.
package anet.channel;

public class Session {
    private final String host;

    public Session(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
