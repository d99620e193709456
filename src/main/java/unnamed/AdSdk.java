package unnamed;

/**
 * The ad module registered with SdkManager.
 */
public interface AdSdk {
}
