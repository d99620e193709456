package unnamed;

/**
 * Common base of the config and placeholder view types; it declares nothing of its own.
 */
public class BaseView {
}
