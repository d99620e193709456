// Stand-in for ANet's remote body stream interface (anetwork.channel.aidl.ParcelableInputStream).
package anetwork.channel.aidl;

public interface ParcelableInputStream {
}
