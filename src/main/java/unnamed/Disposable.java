package unnamed;

/**
 * Something holding resources to let go of.
 */
public interface Disposable {
}
