// Stand-in for ANet's connection session (anet.channel.Session): only names the type.
package anet.channel;

public class Session {
}
