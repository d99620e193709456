// Stand-in for ANet's parsed URL (anet.channel.util.HttpUrl): only names the type.
package anet.channel.util;

public class HttpUrl {
}
