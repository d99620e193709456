// Stand-in for ANet's remote service getter (RemoteGetter), named dataReader here: whether a service bind is in progress.
package unnamed;

public class dataReader {
    public static volatile boolean isBinding;
}
