// Stand-in for ANet's remote request listener (anetwork.channel.aidl, obfuscated H5mN0): told when a request is cancelled.
package anetwork.channel.aidl;

public interface H5mN0 {
    void fwsXZ2(boolean cancelled);
}
