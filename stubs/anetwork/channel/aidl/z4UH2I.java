// Stand-in for ANet's remote body stream interface (anetwork.channel.aidl, obfuscated z4UH2I).
package anetwork.channel.aidl;

public interface z4UH2I {
}
