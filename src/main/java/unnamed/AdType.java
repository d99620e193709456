package unnamed;

/**
 * The kind of ad a RequestConfig asks for.
 */
public enum AdType {
}
