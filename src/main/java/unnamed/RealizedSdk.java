package unnamed;

/**
 * The revenue module registered with SdkManager.
 */
public interface RealizedSdk {
}
